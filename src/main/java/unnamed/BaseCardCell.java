package unnamed;

/**
 * A card template cell: renders beans of type M for a card in the given cell context.
 */
public abstract class BaseCardCell<M, C extends CellContext> {

    protected final C cellContext;

    protected BaseCardCell(C cellContext) {
        this.cellContext = cellContext;
    }
}
