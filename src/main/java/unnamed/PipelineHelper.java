/*
 * Abstract contract, with no state or code of its own, for a stream pipeline stage that outputs
 * P_OUT elements. Subclasses report size, flags and shape; wrap sinks and spliterators; copy a
 * spliterator's elements into a sink, with or without cancellation; and evaluate into a Node.
 */
package unnamed;

import java8.util.Spliterator;
import java8.util.function.Consumer;
import java8.util.function.IntFunction;
import java8.util.stream.Node;
import java8.util.stream.Sink;
import java8.util.stream.StreamShape;

public abstract class PipelineHelper<P_OUT> {
    public abstract <P_IN> long exactOutputSizeIfKnown(Spliterator<P_IN> spliterator);

    public abstract <P_IN, S extends Consumer<P_OUT>> S wrapAndCopyIntoConsumer(S s, Spliterator<P_IN> spliterator);

    public abstract Node.Builder<P_OUT> makeNodeBuilder(long sizeIfKnown, IntFunction<P_OUT[]> intFunction);

    public abstract <P_IN> Sink<P_IN> wrapConsumerSink(Consumer<P_OUT> consumer);

    public abstract <P_IN> Sink<P_IN> wrapSink(Sink<P_OUT> sink);

    public abstract <P_IN, S extends Sink<P_OUT>> S wrapAndCopyIntoSink(S s, Spliterator<P_IN> spliterator);

    public abstract <P_IN> Spliterator<P_OUT> wrapSpliterator(Spliterator<P_IN> spliterator);

    public abstract <P_IN> void copyInto(Sink<P_IN> sink, Spliterator<P_IN> spliterator);

    public abstract StreamShape getStreamShape();

    public abstract int getStreamFlags();

    abstract <P_IN> Node<P_OUT> evaluateToNode(Spliterator<P_IN> spliterator, boolean flattenTree, IntFunction<P_OUT[]> intFunction);

    public abstract <P_IN> boolean copyIntoWithCancellation(Sink<P_IN> sink, Spliterator<P_IN> spliterator);

    /**
     * Package-private, so only classes in this package can extend this type.
     */
    PipelineHelper() {
    }
}
