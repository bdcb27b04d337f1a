package com.galrero.uimanager.data;

/**
 * Keeps a trade connection's client verification alive: every interval it sends the
 * verification code of connection cid again (function 4, PbJYDataManager.Request_SendClientVerify)
 * until it is stopped or the connection is gone. PbJYDataManager keeps one per connection in
 * clientVerifyThreads.
 */
public class PbClientVerifyThread extends Thread {
    private final int cid;
    private final int callBackType;
    private final String code;
    private final long intervalMs;
    private volatile boolean running = true;

    public PbClientVerifyThread(int cid, int callBackType, String code, long intervalMs) {
        super("PbClientVerify-" + cid);
        this.cid = cid;
        this.callBackType = callBackType;
        this.code = code;
        this.intervalMs = intervalMs > 0 ? intervalMs : 60000;
        setDaemon(true);
    }

    public int getCid() {
        return cid;
    }

    public void stopVerify() {
        running = false;
        interrupt();
    }

    public boolean isVerifying() {
        return running && isAlive();
    }

    @Override
    public void run() {
        while (running) {
            PbTradeData data = PbJYDataManager.getInstance().mTradeDataMap.get(cid);
            if (data == null || !data.mTradeLoginFlag) break;
            PbJYDataManager.getInstance().Request_SendClientVerify(cid, 0, callBackType, code);
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                break;
            }
        }
        running = false;
    }
}
