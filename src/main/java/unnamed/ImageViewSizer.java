/*
 * Sizes an ImageView's layout params to an image's aspect ratio: the longer side is set to a
 * maximum and the shorter side is scaled to match, and requestLayout is called only when the size
 * changes. fitImageToAspect takes that maximum from the view's own max width or height, falling
 * back to the chat_item_max_width dimension, while applyAspectSize takes it from the caller.
 * limitImageMaxSize sends images with a long-to-short ratio above 3 through a caller-given limit
 * that it also stores on the view. adjustMaxSize and clampMaxSize re-fit views whose layout size
 * exceeds the view's max.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageViewSizer {
    /**
     * For a 400x200 image the ratio is 0.5, and with a max width of 600 the view becomes 600x300.
     * A smaller image is scaled up to the same size, since the image's own size is used only for
     * the ratio.
     */
    public static void fitImageToAspect(ImageView imageView, int imageWidth, int imageHeight)
    {
        if (imageView == null || imageWidth <= 0 || imageHeight <= 0)
        {
            return;
        }

        Context context = imageView.getContext();
        if (!ActivityUtils.isContextAlive(context))
        {
            return;
        }

        float ratio = Math.min(imageWidth, imageHeight) / (float) Math.max(imageWidth, imageHeight);

        int maxDimension = 0;
        int displayWidth;
        int displayHeight;
        if (imageWidth > imageHeight)
        {
            // getMaxWidth needs API 16; below that maxDimension stays 0 and the resource dimension
            // is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                maxDimension = imageView.getMaxWidth();
            }
            if (maxDimension <= 0)
            {
                maxDimension = context.getResources().getDimensionPixelOffset(ResourceIds2.DimenIds.chat_item_max_width);
            }
            displayWidth = maxDimension;
            displayHeight = (int) (displayWidth * ratio);
        }
        else
        {
            // Portrait and square images land here: for 300x300 the ratio is 1, so both sides
            // become the max height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                maxDimension = imageView.getMaxHeight();
            }
            if (maxDimension <= 0)
            {
                maxDimension = context.getResources().getDimensionPixelOffset(ResourceIds2.DimenIds.chat_item_max_width);
            }
            displayHeight = maxDimension;
            displayWidth = (int) (displayHeight * ratio);
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // With null LayoutParams nothing changes; when the sizes are already equal, requestLayout
        // is skipped, avoiding a needless layout pass.
        if (layoutParams != null &&
                (layoutParams.width != displayWidth || layoutParams.height != displayHeight))
        {
            layoutParams.width = displayWidth;
            layoutParams.height = displayHeight;
            imageView.requestLayout();
        }
    }

    /**
     * Same fitting as fitImageToAspect, but the limits come from the arguments, and a limit of 0
     * or less falls back to the resource dimension.
     */
    private static void applyAspectSize(ImageView imageView, int imageWidth, int imageHeight, int maxWidth, int maxHeight)
    {
        if (imageView == null || imageWidth <= 0 || imageHeight <= 0)
        {
            return;
        }

        Context context = imageView.getContext();
        if (!ActivityUtils.isContextAlive(context))
        {
            return;
        }

        float ratio = Math.min(imageWidth, imageHeight) / (float) Math.max(imageWidth, imageHeight);

        int displayWidth;
        int displayHeight;
        if (imageWidth > imageHeight)
        {
            if (maxWidth <= 0)
            {
                maxWidth = context.getResources().getDimensionPixelOffset(ResourceIds2.DimenIds.chat_item_max_width);
            }
            displayWidth = maxWidth;
            displayHeight = (int) (displayWidth * ratio);
        }
        else
        {
            if (maxHeight <= 0)
            {
                maxHeight = context.getResources().getDimensionPixelOffset(ResourceIds2.DimenIds.chat_item_max_width);
            }
            displayHeight = maxHeight;
            displayWidth = (int) (displayHeight * ratio);
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null &&
                (layoutParams.width != displayWidth || layoutParams.height != displayHeight))
        {
            layoutParams.width = displayWidth;
            layoutParams.height = displayHeight;
            imageView.requestLayout();
        }
    }

    public static void limitImageMaxSize(ImageView imageView, int imageWidth, int imageHeight, int maxWidth, boolean reduceMaxByPadding)
    {
        if (imageView == null || imageWidth <= 0 || imageHeight <= 0)
        {
            return;
        }

        // Long side over short side: 1000x200 gives 5 and takes the first branch, while 600x300
        // gives 2 and uses fitImageToAspect.
        float ratio = Math.max(imageWidth, imageHeight) / (float) Math.min(imageWidth, imageHeight);
        if (ratio > 3.f)
        {
            int maxDimension;
            if (reduceMaxByPadding)
            {
                // With maxWidth 600 and reduceMaxByPadding set, the limit is 600 minus twice
                // Dimens.itemPadding.
                maxDimension = maxWidth - (Dimens.itemPadding * 2);
            }
            else
            {
                maxDimension = maxWidth;
            }
            // Stored on the view, so a later fitImageToAspect or clampMaxSize on the same view
            // also reads this limit.
            imageView.setMaxWidth(maxDimension);
            imageView.setMaxHeight(maxDimension);
            applyAspectSize(imageView, imageWidth, imageHeight, maxDimension, maxDimension);
        }
        else
        {
            fitImageToAspect(imageView, imageWidth, imageHeight);
        }
    }

    @Deprecated
    public static void adjustMaxSize(ImageView imageView)
    {
        if (imageView == null)
        {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null && (layoutParams.width > imageView.getMaxWidth() ||
                    layoutParams.height > imageView.getMaxHeight()))
            {
                int displayWidth = layoutParams.width;
                int displayHeight = layoutParams.height;
                // For a 900x200 layout the ratio 4.5 exceeds 3, so the width becomes 200*16/9 =
                // 355 by integer division before the refit.
                if (displayHeight > 0 && displayWidth * 1.f / displayHeight > 3.f)
                {
                    displayWidth = displayHeight * 16 / 9;
                }
                fitImageToAspect(imageView, displayWidth, displayHeight);
            }
        }
    }

    public static void clampMaxSize(ImageView imageView)
    {
        if (imageView == null)
        {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Negative sizes such as MATCH_PARENT never exceed the max; if the other side does,
            // fitImageToAspect returns early on the non-positive one.
            if (layoutParams != null && (layoutParams.width > imageView.getMaxWidth() ||
                    layoutParams.height > imageView.getMaxHeight()))
            {
                fitImageToAspect(imageView, layoutParams.width, layoutParams.height);
            }
        }
    }
}
