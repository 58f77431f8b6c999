package com.alibaba.android.dingtalkim.chat.screenshot;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Takes the pieces of a multi-part job one after another and hands each, in order, to its output
 * processor; once the last piece is in and handed on, the processor is told the job is complete.
 */
public class MultiInputProcessQueue {

    /** Takes each piece, then hears that all are in. */
    public interface OutputProcessor {
        void process(Object output);

        void onComplete();
    }

    private final OutputProcessor outputProcessor;
    private final Queue<Object> pending = new ArrayDeque<>();
    private boolean completed;

    public MultiInputProcessQueue(OutputProcessor outputProcessor) {
        this.outputProcessor = outputProcessor;
    }

    public synchronized void input(Object piece) {
        if (completed) {
            return;
        }
        pending.add(piece);
        while (!pending.isEmpty()) {
            outputProcessor.process(pending.poll());
        }
    }

    /** No more pieces come. */
    public synchronized void complete() {
        if (!completed) {
            completed = true;
            outputProcessor.onComplete();
        }
    }
}
