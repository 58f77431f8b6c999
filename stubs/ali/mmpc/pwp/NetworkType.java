// Stand-in for the screen-projection client SDK's network kinds of sender and receiver.
package ali.mmpc.pwp;

public enum NetworkType {
    NetworkType_unknown,
    NetworkType_24g,
    NetworkType_5g,
    NetworkType_Wired
}
