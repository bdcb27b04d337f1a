package com.galrero.uimanager.uicontroll;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Commands waiting for a loop thread. getCommand waits until one comes.
 */
public class PbDataLoopQueue {
    private final LinkedBlockingQueue<PbDataCommand> queue = new LinkedBlockingQueue<>();

    public void putCommand(PbDataCommand command) {
        if (command != null) queue.offer(command);
    }

    public PbDataCommand getCommand() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            return null;
        }
    }
}
