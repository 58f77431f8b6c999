/*
 * Plain holder for a QR code, its expiry value, a short link and an original link, exposed through
 * CodeInfo getters; the deprecated getCode returns the same value as getQRCode.
 */
package unnamed;

import com.alibaba.wukong.im.CodeInfo;

public final class CodeInfoImpl implements CodeInfo
{
    public String qrCode;
    public long expires;
    public String shortLink;
    public String originalLink;

    @Override
    @Deprecated
    public String getCode()
    {
        return getQRCode();
    }

    @Override
    public String getQRCode()
    {
        return qrCode;
    }

    @Override
    public long getExpires()
    {
        return expires;
    }

    @Override
    public String getShortLink()
    {
        return shortLink;
    }

    @Override
    public String getOriginalLink()
    {
        return originalLink;
    }
}
