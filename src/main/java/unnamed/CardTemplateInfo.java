package unnamed;

/**
 * The template a card is rendered with.
 */
public class CardTemplateInfo {
}
