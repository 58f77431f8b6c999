// Stand-in for the RTC engine's action callback: result of an asynchronous engine action.
package owt.base;

public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(OwtError error);
}
