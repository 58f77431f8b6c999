/*
 * Reads a text file from the app's assets into one String, line by line, decoded with the platform
 * default charset.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AssetReader {
   public static String readAssetText(Context context, String fileName) {
      StringBuilder builder = new StringBuilder();
      BufferedReader reader = null;

      try {
         AssetManager assets = context.getAssets();
         reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));

         String line;
         // readLine strips line terminators and nothing adds them back, so a file holding "a\nb"
         // yields "ab".
         while((line = reader.readLine()) != null) {
            builder.append(line);
         }
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

      // After an IOException the text read so far is returned, which is empty if the file could
      // not be opened; only IOException is caught, so a null context throws.
      return builder.toString();
   }
}
