// Stand-in for the wealth card-container SDK's container iteration: a task run on each card
// container of a list, in order.
package com.belrovia.wealth.ls.core.lifecycle;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;

import java.util.List;

public interface ContainersIterator {

    void iterate(List<LSCardContainer> containers);

    interface ContainerTask {
        void run(LSCardContainer container);
    }

    class TaskIterator implements ContainersIterator {

        private final ContainerTask task;

        public TaskIterator(ContainerTask task) {
            this.task = task;
        }

        @Override
        public void iterate(List<LSCardContainer> containers) {
            if (containers == null) {
                return;
            }
            for (LSCardContainer container : containers) {
                if (container != null) {
                    task.run(container);
                }
            }
        }
    }
}
