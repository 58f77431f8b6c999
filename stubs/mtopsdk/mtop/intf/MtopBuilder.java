// Stands in for the MTOP gateway SDK's request builder: the request goes to the in-memory
// gateway (MtopServer), which answers at once.
package mtopsdk.mtop.intf;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuilder {
    private final Object request;
    private MethodEnum method = MethodEnum.GET;
    private JsonTypeEnum jsonType = JsonTypeEnum.JSON;

    MtopBuilder(Object request) {
        this.request = request;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    public MtopResponse syncRequest() {
        String apiName;
        try {
            apiName = String.valueOf(request.getClass().getField("API_NAME").get(request));
        } catch (ReflectiveOperationException e) {
            apiName = null;
        }
        return MtopServer.handle(apiName, request);
    }
}
