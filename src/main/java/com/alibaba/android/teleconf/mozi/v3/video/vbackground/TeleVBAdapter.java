package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.model.TeleVBCardType;

import java.util.ArrayList;
import java.util.List;

import unnamed.PictureVBCard;
import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.UserVBCard;
import unnamed.VirtualBgCard;

/**
 * The row of virtual background cards. A tap goes to the item listener, a long press on one of the
 * user's pictures to the remove listener. The card list is one for the app (the pages read it by
 * the adapter's class); the chosen card is marked, and picture cards show while they download.
 */
public class TeleVBAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(VirtualBgCard card);
    }

    public interface OnCardRemoveListener {
        void onRemove(int index, UserVBCard card);
    }

    static final List<VirtualBgCard> cards = new ArrayList<>();

    OnItemClickListener itemClickListener;
    OnCardRemoveListener cardRemoveListener;
    /** Cards can be used once the background engine is ready. */
    boolean initFinished;

    public static int getUserCardCount() {
        int count = 0;
        for (VirtualBgCard card : cards) {
            if (card instanceof UserVBCard) {
                count++;
            }
        }
        return count;
    }

    public void setCards(List<VirtualBgCard> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Marks the card of that name as the chosen one. */
    public void selectCard(String name) {
        for (VirtualBgCard card : cards) {
            card.selected = card.name.equals(name);
        }
        notifyDataSetChanged();
    }

    /** Adds the card at the end, as the chosen one when select. */
    public void addCard(VirtualBgCard card, boolean select) {
        cards.add(card);
        if (select) {
            selectCard(card.name);
        } else {
            notifyDataSetChanged();
        }
    }

    /** Takes the divider out, once the user's last picture is gone. */
    public void removeDefaultCard() {
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i).getType() == TeleVBCardType.SECTION) {
                cards.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /** Marks the picture downloaded (or not) when its download ends, and shows it. */
    FileDownloaderTask.DownloadTaskListener createDownloadCallback(final PictureVBCard card) {
        return new FileDownloaderTask.DownloadTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onDownloadBegin(long totalLength, String fileType) {
            }

            @Override
            public void onDownloading(int progress, long length) {
            }

            @Override
            public void onDownloadFinished(String fileDir, String fileName) {
                card.downloading = false;
                card.downloaded = true;
                notifyDataSetChanged();
            }

            @Override
            public void onDownloadError(FileDownloaderTask.DownloaderError error) {
                card.downloading = false;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(R.dimen.dp1) * 64;
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VirtualBgCard card = cards.get(position);
        TextView view = (TextView) holder.itemView;
        if (card.getType() == TeleVBCardType.ADD_MENU) {
            view.setText("+");
        } else if (card.getType() == TeleVBCardType.NONE) {
            view.setText(ResourceUtils.getString(R.string.dt_common_cancel));
        } else if (card.getType() == TeleVBCardType.SECTION) {
            view.setText("|");
        } else {
            view.setText(card instanceof PictureVBCard && ((PictureVBCard) card).downloading ? "..." : card.name);
        }
        view.setSelected(card.selected);
        view.setAlpha(card.selected ? 1f : 0.6f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && card.getType() != TeleVBCardType.SECTION) {
                    itemClickListener.onItemClick(card);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (card instanceof UserVBCard && cardRemoveListener != null) {
                    cardRemoveListener.onRemove(cards.indexOf(card), (UserVBCard) card);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
