// Stand-in for the RTC engine's GL frame drawer (a renderer): it draws nothing.
package org.webrtc.mozi;

public class GlRectDrawer {
}
