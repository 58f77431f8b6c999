/*
 * Container task that forwards a scroll-stop notification to each container it is run on, holding
 * the controller it was created with.
 */
package unnamed;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.ls.core.lifecycle.ContainersIterator;

/**
 * 停止滚动回调
 */
public final class ScrollStopTask implements ContainersIterator.ContainerTask {
    final LifecycleController controller;

    public ScrollStopTask(LifecycleController controller) {
        this.controller = controller;
    }

    @Override
    public void run(LSCardContainer container) {
        container.onStopScroll();
    }
}
