/*
 * Part of the stand-ins for the native modules of the futures/options SDK (quote, trade, update,
 * notification, trade-speed libraries PoboHQ, PoboTrade, PoboUpdateData, PoboYTZData,
 * PoboTradeSpeed). Reads the data files of the in-process servers (instruments, accounts,
 * versions, messages), which live beside the server classes in stubs/ and reach the class path
 * through the pom's stubs resource root; a checkout run from its root also finds them as files.
 */
package com.galrero.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PbStandInData {
    private PbStandInData() {
    }

    /**
     * The data lines (no blank lines, no '#' comments) of a file next to a class, split at ','.
     */
    public static List<String[]> rows(Class<?> owner, String name) {
        List<String[]> out = new ArrayList<>();
        for (String line : lines(owner, name)) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            String[] cells = t.split(",", -1);
            for (int i = 0; i < cells.length; i++) cells[i] = cells[i].trim();
            out.add(cells);
        }
        return out;
    }

    public static List<String> lines(Class<?> owner, String name) {
        List<String> out = new ArrayList<>();
        try (InputStream in = open(owner, name);
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) out.add(line);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data " + name + " of " + owner.getName() + ": " + e, e);
        }
        return out;
    }

    private static InputStream open(Class<?> owner, String name) throws Exception {
        InputStream in = owner.getResourceAsStream(name);
        if (in != null) return in;
        File f = new File("stubs/" + owner.getPackage().getName().replace('.', '/') + "/" + name);
        if (f.isFile()) return new FileInputStream(f);
        throw new IllegalStateException("not on the class path nor at " + f);
    }
}
