// Stand-in for the RTC engine's pool of EGL render threads: no threads are made.
package owt.conference.egl;

public class EglPool {
}
