package unnamed;

/**
 * A card's style settings; the default style has none set.
 */
public class CardStyle {
}
