// Stands in for the MTOP gateway SDK's request method.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET, POST
}
