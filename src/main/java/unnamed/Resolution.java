/*
 * Describes a video resolution as width and height, with shared constants for common sizes,
 * parsing from "WxH" text or fixed labels, and an ordering that ignores orientation.
 */
package unnamed;

public final class Resolution {
    public int width;
    public int height;

    /**
     * Shared instances returned by fromLabel. Their width and height are public and writable, so
     * changing a returned instance changes every later lookup of that label.
     */
    public static final Resolution RES_4K = new Resolution(3840, 2160);
    public static final Resolution RES_2K = new Resolution(2560, 1440);
    public static final Resolution RES_1080P = new Resolution(1920, 1080);
    public static final Resolution RES_720P = new Resolution(1280, 720);
    public static final Resolution RES_360P = new Resolution(640, 360);
    public static final Resolution RES_180P = new Resolution(320, 180);
    public static final Resolution RES_90P = new Resolution(160, 90);

    public static Resolution parse(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }

        // Only a lower-case x separates the parts, and exactly two parts are accepted. "1280x720"
        // gives 1280×720, while "1280X720", "1280x720x1" and "axb" give null.
        String[] ss = text.split("x");
        if (null != ss && ss.length == 2) {
            try {
                int width = Integer.parseInt(ss[0]);
                int height = Integer.parseInt(ss[1]);
                return new Resolution(width, height);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public static Resolution fromLabel(String label) {
        if (StringUtils.isEmpty(label)) {
            return null;
        }

        // Labels match case-sensitively, so "1080p" is not recognized and yields null.
        switch (label) {
            case "4K":
                return RES_4K;
            case "2K":
                return RES_2K;
            case "1080P":
                return RES_1080P;
            case "720P":
                return RES_720P;
            case "360P":
                return RES_360P;
            case "180P":
                return RES_180P;
            case "90P":
                return RES_90P;
            default:
                break;
        }

        return null;
    }

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private int longerSide() {
        return width > height ? width : height;
    }

    private int shorterSide() {
        return width > height ? height : width;
    }

    /**
     * Orders by the shorter side, then by the longer side, so 720x1280 and 1280x720 compare equal
     * and 1920x1080 sorts before 2560x1080 (result −640). A null on either side returns 0.
     */
    public static int compare(Resolution l, Resolution r) {
        int lv;
        int rv;
        if (null != l && null != r) {
            if (l.shorterSide() != r.shorterSide()) {
                lv = l.shorterSide();
                rv = r.shorterSide();
            } else {
                lv = l.longerSide();
                rv = r.longerSide();
            }

            return lv - rv;
        }

        return 0;
    }

    /**
     * Produces the same "WxH" form that parse accepts.
     */
    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
