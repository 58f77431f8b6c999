/*
 * Configures the shared alphabet codec for modified UTF-7. Its alphabet uses ',' where standard
 * base64 has '/', '&' starts an encoded run, and printable ASCII other than '&' is written as is.
 */
package unnamed;

/**
 * modified UTF-7 字符编码
 */
final class ModifiedUtf7Codec extends AlphabetCodec {

    ModifiedUtf7Codec(String name,String[] aliases){
        super(name,aliases,"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+,", true);
    }

    @Override
    final byte getEscapeByte() {
        return '&';
    }

    /**
     * 字符是否可以直接编码 ASCII表中空格到~之间除&外的字符可以直接编码
     */
    @Override
    final boolean isDirectlyEncodable(char ch) {
        if(ch == '&'){
            return false;
        }else{
            // 32 to 126 covers space through '~'. Tabs, newlines and non-ASCII characters are all
            // encoded.
            return ch >= 32 && ch <= 126;
        }
    }
}
