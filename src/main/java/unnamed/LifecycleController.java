/*
 * Drives card containers through lifecycle stages numbered 0 resume, 1 pause and 2 destroy, with
 * -1 as the initial state. A static list holds one iterator task per stage, indexed by stage
 * number, and runLifeOrderWithRange runs every stage from the given one through destroy across the
 * containers.
 */
package unnamed;

import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.ls.core.lifecycle.ContainersIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Card容器的生命周期管理器
 */
public final class LifecycleController {

    public List<LSCardContainer> containers;
    public int currentLife = -1;

    /**
     * Insertion order in the static block defines the stage numbers, so reordering it changes
     * which callback each number triggers.
     */
    public static List<ContainersIterator.TaskIterator> lifecycleTasks = new ArrayList<>();

    static {
        lifecycleTasks.add(new ContainersIterator.TaskIterator(new ContainersIterator.ContainerTask() {
            @Override
            public void run(LSCardContainer container) {
                container.onCardResume();
            }
        }));

        lifecycleTasks.add(new ContainersIterator.TaskIterator(new ContainersIterator.ContainerTask() {
            @Override
            public void run(LSCardContainer container) {
                container.onCardPause();
            }
        }));

        lifecycleTasks.add(new ContainersIterator.TaskIterator(new ContainersIterator.ContainerTask() {
            @Override
            public void run(LSCardContainer container) {
                container.onDestroy();
            }
        }));
    }

    public LifecycleController(List<LSCardContainer> containers) {
        this.containers = containers;
    }

    /**
     * 必须按照从小到大的顺序执行生命周期
     */
    public static void runLifeOrderWithRange(int curLife, List<LSCardContainer> containers) {
        ExposerLogger.info2("LSLifecycleController", "#runLifeOrderWithRange, " + getLifeDesc(curLife) + " -- " + getLifeDesc(2));
        // E.g. curLife 1 runs pause then destroy, while -1 skips index -1 and runs resume, pause
        // and destroy; a value above 2 runs nothing.
        for (int i = curLife; i <= 2; i++) {
            if (i >= 0 && i < lifecycleTasks.size()) {
                lifecycleTasks.get(i).iterate(containers);
            }
        }
    }

    private static String getLifeDesc(int life) {
        switch (life) {
            case 0:
                return "RESUME";
            case 1:
                return "PAUSE";
            case 2:
                return "DESTROY";
            case -1:
                return "INITIAL";
            default:
                ExposerLogger.error2("LSLifecycleController", "#getLifeDesc, unknown life: " + life);
                return "UN_KNOWN";
        }
    }

    /**
     * Builds a list string such as [a, b] from the containers' card type ids in container order.
     */
    public static String getCardTypeIds(List<LSCardContainer> containers) {
        List<String> typeIds = new ArrayList<>();
        for (LSCardContainer container : containers) {
            typeIds.add(container.getCardTypeId());
        }
        return typeIds.toString();
    }

}
