/*
 * A single state in an Aho-Corasick style keyword automaton. success maps each character to a
 * child state one level deeper, and failure points to the fallback state, whose id is also
 * recorded in a caller-supplied table. emits holds the ids of keywords that end at this state.
 * Builders grow the trie with addState and set links with setFailure, and matching walks
 * nextState, where the root loops to itself on characters it has no transition for.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class TrieNode {
	/**
	 * 深度，也就是这个节点到根节点的路径长度
	 */
	protected final int depth;
	/**
	 * 表示这个节点上的输出字符串
	 */
	private Set<Integer> emits;

	/**
	 * 成功转移到下一个状态的跳转表
	 */
	public Map<Character, TrieNode> success;
	/**
	 * 用于存储失配转移
	 */
	public TrieNode failure;

	/**
	 * 状态编号
	 */
	public int id;

	public TrieNode(int depth) {
		failure = null;
		emits = null;
		// TreeMap keeps transitions sorted by character, so children are visited in character
		// order.
		success = new TreeMap<>();
		this.depth = depth;
	}

	public TrieNode() {
		this(0);
	}

    /**
     * 返回当前节点的深度
     */
    public final int getDepth() {
        return depth;
    }

    /**
     * 添加一个模式串
     */
    public final void addEmit(int keyword) {
        if (emits == null) {
            // Reverse order keeps the largest keyword id first, which getFirstEmit relies on, and
            // the set ignores duplicates. Example: adding 3, 7, 5 iterates as 7, 5, 3.
            emits = new TreeSet<>(Collections.reverseOrder());
        }
		emits.add(keyword);
	}

	/**
	 * 获取编号最大的模式串，没有时返回 null
	 */
	public final Integer getFirstEmit() {
		if (emits == null || emits.size() == 0) {
			return null;
		}

        return emits.iterator().next();
    }

    /**
     * 添加一堆模式串
     */
    public final void addEmits(Collection<Integer> emits) {
        for (Integer emit : emits) {
            addEmit(emit);
        }
    }

    /**
     * 获取所有的模式串
     */
    public final Collection<Integer> getEmits() {
        // When ids exist, the set held by this node is returned itself, so callers see later
        // additions.
        return emits == null ? Collections.<Integer>emptyList() : emits;
    }

    /**
     * 是否是当前节点 是输出状态
     */
    public final boolean isEmitting() {
        // The root never counts as emitting, even if ids were added to it.
        return (depth > 0 && emits != null);
    }

    /**
     * 设置失败转移状态
     *
     * @param failure 失败转移到下一个状态的转移状态
     * @param failureIds 按状态编号记录失败状态编号的表
     */
    public final void setFailure(TrieNode failure, int failureIds[]) {
        this.failure = failure;
        // failure must be non-null, and failureIds must be longer than this state's id.
        failureIds[id] = failure.id;
    }

    /*
     * 获取当前状态在指定字符上的转移；ignoreRoot 为 false 时，根节点对未匹配的字符返回自身
     */
    private TrieNode getState(Character character, boolean ignoreRoot) {
        TrieNode refer = success.get(character);
        // Only the root falls back to itself, and only during matching, when ignoreRoot is false.
        if (!ignoreRoot && refer == null && this.depth == 0) {
            refer = this;
        }
        return refer;
	}

    /**
     * 转移到下一个状态
     *
     * @param character 接受的字符
     * @return 转移结果
     */
    public final TrieNode nextState(Character character) {
        return getState(character, false);
    }

    /**
     * 添加到下一个状态
     *
     * @return 已有的状态，或新建的状态
     */
    public final TrieNode addState(Character character) {
        // ignoreRoot true stops the root from returning itself, so a missing child is actually
        // created.
        TrieNode nextState = getState(character, true);
        if (nextState == null) {
            nextState = new TrieNode(this.depth + 1);
            success.put(character, nextState);
        }
        return nextState;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("State{");
        sb.append("depth=").append(depth);
        sb.append(", ID=").append(id);
        sb.append(", emits=").append(emits);
        sb.append(", success=").append(success.keySet());
        sb.append(", failureID=").append(failure == null ? -1 : failure.id);
        // The failure state is printed recursively, following the chain until a state whose
        // failure is null.
        sb.append(", failure=").append(failure);
        sb.append('}');
        return sb.toString();
    }

}
