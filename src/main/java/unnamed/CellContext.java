package unnamed;

/**
 * What a card cell knows of the page it is shown in.
 */
public class CellContext {
}
