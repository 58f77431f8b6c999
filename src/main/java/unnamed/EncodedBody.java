package unnamed;

import com.alibaba.alimei.emailcommon.mail.Body;
import com.alibaba.alimei.emailcommon.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.james.mime4j.util.MimeUtil;

abstract class EncodedBody
  implements Body
{
  protected String encoding;
  
  public abstract InputStream getInputStream()
    throws MessagingException;
  
  public String getEncoding()
  {
    return this.encoding;
  }
  
  public void setEncoding(String paramString)
    throws MessagingException
  {
    this.encoding = paramString;
  }
  
  /**
   * The body is written through an encoder chosen by MimeUtil.c or MimeUtil.d, or raw when neither
   * accepts the encoding.
   */
  public void writeTo(OutputStream paramOutputStream)
    throws IOException, MessagingException
  {
    InputStream localInputStream = getInputStream();
    try
    {
      // This records whether a wrapper stream was created.
      int i = 1;
      if (MimeUtil.c(this.encoding))
      {
        paramOutputStream = new Base64OutputStream(paramOutputStream);
      }
      else if (MimeUtil.d(this.encoding))
      {
        paramOutputStream = new QuotedPrintableOutputStream(paramOutputStream, (byte) 0);
      }
      else
      {
        i = 0;
      }
      try
      {
        StreamUtils2.copy(localInputStream, paramOutputStream);
      }
      finally
      {
        // Only the encoder wrapper is closed; the caller's stream stays open
        if (i != 0) {
          paramOutputStream.close();
        }
      }
    }
    finally
    {
      // The input stream is closed even when copying or closing the wrapper throws.
      localInputStream.close();
    }
  }
}
