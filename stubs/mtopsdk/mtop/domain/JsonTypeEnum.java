// Stands in for the MTOP gateway SDK's answer format.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}
