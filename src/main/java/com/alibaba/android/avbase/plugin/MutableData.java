package com.alibaba.android.avbase.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value the views of a live room follow: observers hear each new value, and a new observer
 * hears the current one at once (unless there is none yet).
 */
public class MutableData<T> {

    /** Told each value. */
    public interface Observer {
        void onChanged(Object value);
    }

    public T value;
    private boolean set;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public MutableData() {
    }

    public MutableData(T initial) {
        value = initial;
        set = true;
    }

    public void setValue(T value) {
        this.value = value;
        set = true;
        for (Observer observer : observers) {
            observer.onChanged(value);
        }
    }

    public T getValue() {
        return value;
    }

    public void observe(Observer observer) {
        if (observer == null) {
            return;
        }
        observers.add(observer);
        if (set) {
            observer.onChanged(value);
        }
    }

    /** {@link #observe} under its short name. */
    public void a(Observer observer) {
        observe(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
