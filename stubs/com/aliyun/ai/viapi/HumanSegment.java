// Stand-in for the vendor's native person-segmentation library. No model is run: an object
// initialised with a model file that exists marks every pixel of a frame as the person.
package com.aliyun.ai.viapi;

import java.io.File;
import java.nio.ByteBuffer;

public class HumanSegment {
    private boolean created;
    private boolean initialised;

    public int segmentCreateObject() {
        created = true;
        return 0;
    }

    /** 0 when the model file can be read, -1 otherwise. */
    public int segmentInitProcess(String modelPath, int mode) {
        initialised = created && modelPath != null && new File(modelPath).canRead();
        return initialised ? 0 : -1;
    }

    /** Writes a mask of outputChannels bytes a pixel into out; -1 without a model or room. */
    public int segmentProcessFramebuffer(byte[] frame, int width, int height, int rotation, int cameraFacing,
            int mode, int outputChannels, int flag, ByteBuffer out) {
        int size = width * height * outputChannels;
        if (!initialised || frame == null || out == null || out.capacity() < size) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            out.put(i, (byte) 0xFF);
        }
        return 0;
    }

    public void segmentClearProcess() {
    }

    public void segmentDestroyProcess() {
        created = false;
        initialised = false;
    }
}
