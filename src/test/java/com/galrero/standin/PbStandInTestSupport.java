/*
 * Helpers for tests of the SDK's base. unpackServerLists puts the shipped server lists where the
 * module's init can read them. Recorder is handed to a module as its callback. Each callback
 * becomes a Report tagged with a kind and kept in arrival order. The query methods first call
 * PbStandInDelivery.drain and then search that list under the recorder's lock, so they should be
 * called only after the request they look for has been sent.
 */
package com.galrero.standin;

import android.content.Context;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Shared by the tests of the SDK's base: the app's server lists, and a callback that records. */
public final class PbStandInTestSupport {
    private PbStandInTestSupport() {
    }

    /** Unpacks the app's pbres.zip asset into the files folder, as the SDK's start does; returns pbres/native. */
    public static File unpackServerLists(Context context) throws Exception {
        // Entries are written under the app's files folder, so pbres/native exists afterwards only
        // if the zip holds that path.
        File files = context.getFilesDir();
        try (InputStream in = context.getAssets().open("pbres.zip"); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            byte[] buf = new byte[8192];
            // Each entry is read to its end before getNextEntry moves on; the 8 KiB buffer is
            // shared by all entries.
            while ((e = zip.getNextEntry()) != null) {
                File f = new File(files, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // A file entry can come before its folder entry, or with no folder entry at all,
                // so its parent folders are made here.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    int n;
                    while ((n = zip.read(buf)) > 0) out.write(buf, 0, n);
                }
            }
        }
        // The path is returned whether or not the zip held that folder; init is the first place
        // that would notice it missing.
        return new File(files, "pbres/native");
    }

    /** One report of a module. */
    public static final class Report {
        /**
         * The kinds are "answer", "part", "push", "timeout" and "status", one for each callback of
         * Recorder.
         */
        public final String kind;
        /**
         * Callbacks that don't carry a field store 0 for it, so a zero here can mean "not given"
         * as well as a real zero.
         */
        public final int moduleId, reservId, owner, recv, reqNo, functionNo, status;
        public final long errorCode;
        public final JSONObject data;

        Report(String kind, int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo, int status,
               long errorCode, String json) {
            this.kind = kind;
            this.moduleId = moduleId;
            this.reservId = reservId;
            this.owner = owner;
            this.recv = recv;
            this.reqNo = reqNo;
            this.functionNo = functionNo;
            this.status = status;
            this.errorCode = errorCode;
            // A null or empty json gives null data without parsing; anything that doesn't parse to
            // a JSON object, such as an array, also leaves data null.
            Object o = json == null || json.isEmpty() ? null : JSONValue.parse(json);
            this.data = o instanceof JSONObject ? (JSONObject) o : null;
        }
    }

    /** A module callback that keeps every report. */
    public static final class Recorder implements PbModuleCallbackInterface {
        /**
         * The list is filled under the recorder's lock; read it directly only after the callbacks
         * have stopped.
         */
        public final List<Report> reports = new ArrayList<>();

        @Override
        public synchronized void DataAllReturn(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo,
                                               long errorCode, int isLastPack, String jData) {
            // isLastPack is not kept, so every pack of a multi-pack answer is stored as its own
            // "answer" Report with the same reqNo.
            reports.add(new Report("answer", moduleId, reservId, owner, recv, reqNo, functionNo, 0, errorCode, jData));
        }

        @Override
        public synchronized void DataRepReturn(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo,
                                               int allFrame, int curFrame, String jData) {
            // Frame counts are dropped and errorCode is stored as 0 for parts.
            reports.add(new Report("part", moduleId, reservId, owner, recv, reqNo, functionNo, 0, 0, jData));
        }

        @Override
        public synchronized void DataPush(int moduleId, int reservId, int functionNo, long errorCode, String jData) {
            // A push has no owner, recv or reqNo, so it never matches a query by reqNo even when
            // that is 0, because every query also filters on kind.
            reports.add(new Report("push", moduleId, reservId, 0, 0, 0, functionNo, 0, errorCode, jData));
        }

        @Override
        public synchronized void DataTimeOut(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo) {
            reports.add(new Report("timeout", moduleId, reservId, owner, recv, reqNo, functionNo, 0, 0, null));
        }

        @Override
        public synchronized void ModuleStatusChange(int moduleId, int reservId, int status, long errorCode, String jData) {
            reports.add(new Report("status", moduleId, reservId, 0, 0, 0, 0, status, errorCode, jData));
        }

        /** The answer to request reqNo, after the stand-ins delivered what they had. */
        public Report answer(int reqNo) {
            // The drain runs before the lock is taken, so callbacks arriving during the wait are
            // not blocked by this method.
            PbStandInDelivery.drain(5000);
            synchronized (this) {
                // The first matching Report in arrival order wins; null means no answer arrived
                // for that request number.
                for (Report r : reports) if ("answer".equals(r.kind) && r.reqNo == reqNo) return r;
            }
            return null;
        }

        /** The first answer of a function, after the stand-ins delivered what they had. */
        public Report firstAnswerOf(int functionNo) {
            PbStandInDelivery.drain(5000);
            synchronized (this) {
                // Useful when the caller doesn't hold a request number, as with a login whose
                // answer is matched by function number.
                for (Report r : reports) if ("answer".equals(r.kind) && r.functionNo == functionNo) return r;
            }
            return null;
        }

        /**
         * Returns the status values of one module in the order they arrived, or an empty list if
         * none arrived.
         */
        public List<Integer> statuses(int moduleId) {
            PbStandInDelivery.drain(5000);
            List<Integer> out = new ArrayList<>();
            synchronized (this) {
                for (Report r : reports) if ("status".equals(r.kind) && r.moduleId == moduleId) out.add(r.status);
            }
            return out;
        }

        /**
         * Returns every push of the function in arrival order; the list is a new copy, so later
         * pushes don't change it.
         */
        public List<Report> pushes(int functionNo) {
            PbStandInDelivery.drain(5000);
            List<Report> out = new ArrayList<>();
            synchronized (this) {
                for (Report r : reports) if ("push".equals(r.kind) && r.functionNo == functionNo) out.add(r);
            }
            return out;
        }
    }
}
