package com.alibaba.android.teleconf.mozi.v3.video.vbackground.model;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DefaultVBCards;
import unnamed.PreferenceHelper;
import unnamed.UserVBCard;
import unnamed.VirtualBgCard;
import unnamed.VirtualBgFiles;

/**
 * The cards of a virtual background page: "none", the add button, then the user's own pictures
 * from the backgrounds folder (oldest first, after a divider). The card last chosen is selected,
 * "none" when there is no such card.
 */
public class TeleVBViewModel extends ViewModel {

    public final MutableLiveData<List<VirtualBgCard>> cards = new MutableLiveData<>();

    public static VirtualBgCard createUserCard(String filePath) {
        return new UserVBCard(filePath);
    }

    public void loadCards(Context context) {
        List<VirtualBgCard> list = new ArrayList<>();
        list.add(new VirtualBgCard(TeleVBCardType.NONE, TeleVBCardType.NONE.getCardName()));
        list.add(new VirtualBgCard(TeleVBCardType.ADD_MENU, TeleVBCardType.ADD_MENU.getCardName()));
        File[] files = context == null ? null : new File(VirtualBgFiles.getBgDir(context)).listFiles(VirtualBgFiles::isUserFile);
        if (files != null && files.length > 0) {
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            list.add(DefaultVBCards.create());
            for (File file : files) {
                list.add(createUserCard(file.getPath()));
            }
        }
        String chosen = context == null ? null : PreferenceHelper.getString(context, "user_set_virtual_bg_image_name", null);
        VirtualBgCard selected = list.get(0);
        for (VirtualBgCard card : list) {
            if (card.name.equals(chosen)) {
                selected = card;
            }
        }
        selected.selected = true;
        cards.setValue(list);
    }
}
