/*
 * Holds one row of message aggregation data: the aggregation id, conversation id, message id,
 * creation time and insert mode, with an optional attached MessageImpl. Records order by creation
 * time only, while equality and hashing use mid, messageCreateAt and aggregationId, so cid,
 * gapMode and message never affect either.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.im.message.MessageImpl;

/**
 * 消息聚合记录实体
 */
public final class AggregationRecord implements Comparable
{
    public String aggregationId; // 消息聚合id

    public String cid; // 会话ID
    public long mid; // 当前消息id
    public long messageCreateAt; // 当前消息创建时间

    public int gapMode; // 插入消息的方式
    /**
     * 对应的消息实体
     */
    public MessageImpl message;

    @Override
    public int compareTo(Object other)
    {
        AggregationRecord impl = (AggregationRecord) other;

        if (this == other)
        {
            return 0;
        }
        else if (other == null)
        {
            return 1;
        }
        else
        {
            // Orders by creation time alone: for 100 versus 250, r is -150 and the result is -1,
            // and equal times give 0 even when the message ids differ.
            long r = messageCreateAt - impl.messageCreateAt;

            return r < 0 ? -1 : (r > 0 ? 1 : 0);
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof AggregationRecord))
        {
            return false;
        }

        AggregationRecord rhs = (AggregationRecord) obj;
        // cid, gapMode and the attached message are left out, so two records for the same message
        // in the same aggregation compare equal even with different modes.
        return mid == rhs.mid && messageCreateAt == rhs.messageCreateAt
                && TextUtils.equals(aggregationId, rhs.aggregationId);
    }

    @Override
    public String toString()
    {
        return "MsgAggregationImpl{" +
                "aggregationId='" + aggregationId + '\'' +
                ", cid='" + cid + '\'' +
                ", mid=" + mid +
                ", gapMode=" + gapMode +
                '}';
    }

    @Override
    public int hashCode()
    {
        int result = ((Long) mid).hashCode();
        // Each step works out to result*32 plus the next hash: mid 1 and messageCreateAt 2 give
        // 1*32+2 = 34, and a null aggregationId adds nothing.
        result = result + (result * 31 + ((Long) messageCreateAt).hashCode());
        if (aggregationId != null)
        {
            result = result + (result * 31 + aggregationId.hashCode());
        }
        return result;
    }

    /**
     * 构造函数
     */
    public AggregationRecord()
    {
        super();
    }

    /**
     * 构造函数
     *
     * @param aggregationId        消息聚合id
     * @param cid            会话id
     * @param mid            消息id 对应于messageCreateAt
     * @param messageCreateAt 消息创建时间
     * @param gapMode             消息插入方式
     */
    public AggregationRecord(String aggregationId, String cid, long mid, long messageCreateAt, int gapMode)
    {
        this.aggregationId = aggregationId;
        this.cid = cid;
        this.mid = mid;
        this.messageCreateAt = messageCreateAt;
        this.gapMode = gapMode;
    }

    /**
     * 构造函数
     *
     * @param aggregationId 消息聚合id
     * @param message       消息实体
     * @param cid           会话id
     */
    public AggregationRecord(String aggregationId, MessageImpl message, String cid)
    {
        super();
        // With a null message, mid, messageCreateAt and gapMode keep their default of 0, while the
        // ids are still stored.
        if (message != null)
        {
            this.mid = message.messageId();
            this.messageCreateAt = message.createdAt();
            this.gapMode = message.mFlag;
        }

        this.aggregationId = aggregationId;
        this.cid = cid;
        this.message = message;
    }

}
