/*
 * Replacement for the AnyChat video server, in-process. Users log in (ids from 10001), enter
 * rooms, and see each other enter and leave; room members exchange text messages and data
 * buffers; files sent to the server (user 0) are stored in its folder and the sender is told when
 * the transfer ends. The other side of a witness session (the agent) takes part through the agent
 * calls, and what users send to an agent is kept for it to read.
 */
package com.soltetra.anychat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnyChatServer {
    private static final AnyChatServer INSTANCE = new AnyChatServer();
    private int nextUser = 10001, nextTask = 1;
    private final Map<Integer, AnyChatCoreSDK> clients = new HashMap<>();
    private final Map<Integer, String> names = new HashMap<>();
    private final Map<Integer, Integer> rooms = new HashMap<>();
    private final Map<Integer, List<String>> agentInbox = new HashMap<>();
    private File storage;

    public static AnyChatServer get() {
        return INSTANCE;
    }

    /** Folder where transferred files are kept. */
    public synchronized void setStorage(File dir) {
        storage = dir;
    }

    synchronized int login(AnyChatCoreSDK client, String name) {
        int id = nextUser++;
        names.put(id, name);
        if (client != null) {
            clients.put(id, client);
        } else {
            agentInbox.put(id, new ArrayList<String>());
        }
        return id;
    }

    synchronized void logout(int user) {
        leaveRoom(user);
        clients.remove(user);
        names.remove(user);
    }

    synchronized List<Integer> enterRoom(int user, int room) {
        leaveRoom(user);
        List<Integer> present = members(room);
        rooms.put(user, room);
        for (int other : present) {
            AnyChatCoreSDK c = clients.get(other);
            if (c != null) {
                c.userAtRoom(user, true);
            }
        }
        return present;
    }

    synchronized void leaveRoom(int user) {
        Integer room = rooms.remove(user);
        if (room != null) {
            for (int other : members(room)) {
                AnyChatCoreSDK c = clients.get(other);
                if (c != null) {
                    c.userAtRoom(user, false);
                }
            }
        }
    }

    /** The users in a room. */
    public synchronized List<Integer> members(int room) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : rooms.entrySet()) {
            if (e.getValue() == room) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    synchronized boolean online(int user) {
        return names.containsKey(user);
    }

    /** A text to one user, or to everyone else in the sender's room (to -1). */
    synchronized void text(int from, int to, boolean secret, String msg) {
        for (int target : to == -1 ? members(rooms.containsKey(from) ? rooms.get(from) : -1) : java.util.Collections.singletonList(to)) {
            if (target == from) {
                continue;
            }
            AnyChatCoreSDK c = clients.get(target);
            if (c != null) {
                c.textMessage(from, target, secret, msg);
            } else if (agentInbox.containsKey(target)) {
                agentInbox.get(target).add(msg);
            }
        }
    }

    synchronized void buffer(int from, int to, byte[] data) {
        AnyChatCoreSDK c = clients.get(to);
        if (c != null) {
            c.transBuffer(from, data);
        } else if (agentInbox.containsKey(to)) {
            agentInbox.get(to).add(new String(data));
        }
    }

    /** Copies a file to the server's folder; returns the task id (or -1 when it cannot). */
    synchronized int storeFile(String path, File[] stored) {
        File src = new File(path);
        if (!src.isFile() || storage == null) {
            return -1;
        }
        storage.mkdirs();
        File dst = new File(storage, nextTask + "_" + src.getName());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        } catch (IOException e) {
            return -1;
        }
        stored[0] = dst;
        return nextTask++;
    }

    // the agent's side

    public int agentLogin(String name) {
        return login(null, name);
    }

    public void agentEnterRoom(int agent, int room) {
        enterRoom(agent, room);
    }

    public void agentLeaveRoom(int agent) {
        leaveRoom(agent);
    }

    public void agentSendText(int agent, int to, String msg) {
        text(agent, to, false, msg);
    }

    public void agentSendBuffer(int agent, int to, byte[] data) {
        buffer(agent, to, data);
    }

    /** What users have sent to the agent, oldest first. */
    public synchronized List<String> agentReceived(int agent) {
        List<String> inbox = agentInbox.get(agent);
        return inbox == null ? new ArrayList<String>() : new ArrayList<>(inbox);
    }

    /** The id a user name logged in with, or -1. */
    public synchronized int userId(String name) {
        for (Map.Entry<Integer, String> e : names.entrySet()) {
            if (e.getValue().equals(name)) {
                return e.getKey();
            }
        }
        return -1;
    }
}
