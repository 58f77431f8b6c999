/*
 * Container task that forwards a scroll-start notification to each container it is run on, holding
 * the controller it was created with.
 */
package unnamed;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.ls.core.lifecycle.ContainersIterator;

/**
 * 开始滚动回调
 */
public final class ScrollStartTask implements ContainersIterator.ContainerTask {
    final LifecycleController controller;


    public ScrollStartTask(LifecycleController controller) {
        this.controller = controller;
    }

    @Override
    public void run(LSCardContainer container) {
        container.onStartScroll();
    }
}
