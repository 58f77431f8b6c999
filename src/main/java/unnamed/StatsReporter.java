/*
 * Builds an upload's statistics parameters and commits them. A Builder collects the business type,
 * result, error code and message, and build() fixes them into Params. toParams() turns those into
 * a string map, and report() splits the map into the event's names and its dimensions before
 * committing it with the size measure to the statistics artifact.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Commits the outcome of an upload: a statistics event under the business type, named by the
 * result, with the error code and message as dimensions and the size in bytes as measure.
 */
final class StatsReporter {
    private StatsReporter() {
    }

    static final class Params {
        final String bizType;
        final String result;
        final String errorCode;
        final String errorMessage;

        Params(Builder builder) {
            this.bizType = builder.bizType;
            this.result = builder.result;
            this.errorCode = builder.errorCode;
            this.errorMessage = builder.errorMessage;
        }

        Map<String, String> toParams() {
            Map<String, String> params = new HashMap<>();
            params.put("bizType", bizType);
            params.put("result", result);
            // A null error field stays out of the map, so a success carries only bizType and
            // result, and those two go in even when null.
            if (errorCode != null) {
                params.put("errorCode", errorCode);
            }
            if (errorMessage != null) {
                params.put("errorMessage", errorMessage);
            }
            return params;
        }
    }

    static final class Builder {
        private String bizType;
        private String result;
        private String errorCode;
        private String errorMessage;

        Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        Builder setResult(String result) {
            this.result = result;
            return this;
        }

        /**
         * The int code is stored as text, for example 404 becomes "404". If it is never set it
         * stays null and toParams omits it.
         */
        Builder setErrorCode(int errorCode) {
            this.errorCode = String.valueOf(errorCode);
            return this;
        }

        Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        Params build() {
            return new Params(this);
        }
    }

    static void report(Map<String, String> params, long size) {
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // Nothing is committed when the statistics artifact isn't available or no map is given.
        if (statistics == null || params == null) {
            return;
        }
        // bizType and result name the event, so they are removed from a copy. The remaining
        // entries, such as errorCode and errorMessage, become dimensions, and the caller's map is
        // left unchanged.
        HashMap<String, String> dimensions = new HashMap<>(params);
        dimensions.remove("bizType");
        dimensions.remove("result");
        HashMap<String, Double> measures = new HashMap<>();
        measures.put("size", (double) size);
        statistics.commitStatEvent(params.get("bizType"), params.get("result"), dimensions, measures);
    }
}
