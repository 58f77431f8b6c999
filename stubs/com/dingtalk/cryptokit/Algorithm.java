// Stand-in for the crypto kit's algorithm names.
package com.dingtalk.cryptokit;

public enum Algorithm {
    AES_128_CBC
}
