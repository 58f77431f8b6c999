package com.alibaba.android.projection.manager;

/** A stop reported off the main thread, handled on it. */
final class ProjectionStoppedTask implements Runnable {
    final ProjectionEngine engine;
    final boolean isError;

    ProjectionStoppedTask(ProjectionEngine engine, boolean isError) {
        this.engine = engine;
        this.isError = isError;
    }

    @Override
    public void run() {
        ProjectionEngine.onProjectionStopped(engine, isError);
    }
}
