/*
 * Builds one command item from a model that has Chinese and English names, then gives the adapter
 * a group-title row of view type 1 and that command as a row of view type 2. It creates and binds
 * a holder for each row, checks the title text and the command name for the device language, and
 * taps the command row. The tap must hand the listener the very Item wrapper that was passed in.
 * Last, the command's position must map back to the data of the title above it.
 */
package com.dingtalk.slashcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingtalk.nest.slash_command.NestCommandModel;
import com.dingtalk.nest.slash_command.NestI18nModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.GroupTitleInfo;
import unnamed.SlashCommandItem;

/** The slash-command picker: group titles and commands as rows, a tap hands the command on. */
@RunWith(RobolectricTestRunner.class)
public class SlashCommandAdapterTest {

    @Test
    public void rowsBindTitlesAndCommandsAndATapPassesTheItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestCommandModel model = new NestCommandModel();
        model.commandId = "todo";
        model.commandName = new NestI18nModel();
        model.commandName.zhCn = "待办";
        model.commandName.enUs = "To-do";
        model.desc = new NestI18nModel();
        model.desc.zhCn = "创建待办";
        model.desc.enUs = "Create a to-do";
        // The model sets no media ids, yet the test requires the item to have a non-null light id
        // equal to its dark id.
        SlashCommandItem command = SlashCommandItem.fromModel(model);
        assertTrue(command.lightMediaId != null && command.lightMediaId.equals(command.darkMediaId));

        SlashCommandAdapter adapter = new SlashCommandAdapter(activity);
        // The first constructor argument is the view type; getItemViewType returns it, and it is
        // the type passed to onCreateViewHolder below.
        SlashCommandAdapter.Item<GroupTitleInfo> title = new SlashCommandAdapter.Item<>(1, new GroupTitleInfo("Tools"));
        SlashCommandAdapter.Item<SlashCommandItem> row = new SlashCommandAdapter.Item<>(2, command);
        adapter.setItems(Arrays.asList(title, row));
        // A one-element array lets the lambda record the tapped item, because a lambda can only
        // capture effectively final locals.
        final Object[] tapped = new Object[1];
        adapter.itemClickListener = (view, item) -> tapped[0] = item;

        // The parent is only used when the holders' views are created; it is never added to a
        // window.
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(1, adapter.getItemViewType(0));
        RecyclerView.ViewHolder titleHolder = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(titleHolder, 0);
        // The title holder's root view is itself the TextView, so the cast works without a lookup.
        assertEquals("Tools", ((TextView) titleHolder.itemView).getText().toString());

        RecyclerView.ViewHolder commandHolder = adapter.onCreateViewHolder(parent, 2);
        adapter.onBindViewHolder(commandHolder, 1);
        TextView name = commandHolder.itemView.findViewById(unnamed.R.id.title_id);
        // The expected name follows the first locale of Robolectric's configuration: "zh" gives
        // the Chinese name, and any other language gives the English one.
        assertEquals(activity.getResources().getConfiguration().getLocales().get(0).getLanguage().equals("zh") ? "待办" : "To-do",
                name.getText().toString());
        commandHolder.itemView.performClick();
        assertSame(row, tapped[0]);
        // Position 1 is the command row. assertSame requires the adapter to return the stored
        // GroupTitleInfo object itself, not an equal copy.
        assertSame(title.data, adapter.findGroupTitle(1));
    }
}
