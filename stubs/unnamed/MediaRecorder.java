// Stand-in for the outside recorder SDK's class unnamed.MediaRecorder: the media recorder (the type only; nothing is recorded)
package unnamed;

public class MediaRecorder {
}
