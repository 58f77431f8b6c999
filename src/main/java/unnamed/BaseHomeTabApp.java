package unnamed;

public abstract class BaseHomeTabApp extends HomeTabBase {
}
