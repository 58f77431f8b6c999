package unnamed;

import com.alibaba.alimei.emailcommon.mail.Body;
import com.alibaba.alimei.emailcommon.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.james.mime4j.codec.Base64OutputStream;
import org.apache.james.mime4j.codec.QuotedPrintableOutputStream;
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
  
  public void setEncoding(String encoding)
    throws MessagingException
  {
    this.encoding = encoding;
  }
  
  /**
   * The body is written through the base64 or quoted-printable encoder as MimeUtil names the
   * encoding, or raw for any other.
   */
  public void writeTo(OutputStream out)
    throws IOException, MessagingException
  {
    InputStream localInputStream = getInputStream();
    try
    {
      // This records whether a wrapper stream was created.
      int wrapped = 1;
      if (MimeUtil.isBase64Encoding(this.encoding))
      {
        out = new Base64OutputStream(out);
      }
      else if (MimeUtil.isQuotedPrintableEncoded(this.encoding))
      {
        out = new QuotedPrintableOutputStream(out, false);
      }
      else
      {
        wrapped = 0;
      }
      try
      {
        StreamUtils.copy(localInputStream, out);
      }
      finally
      {
        // Only the encoder wrapper is closed; the caller's stream stays open
        if (wrapped != 0) {
          out.close();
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
