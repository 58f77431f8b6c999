/*
 * Static helpers for conversation categories: re-fetching given conversations from the server so
 * that category changes reach them, and classifying category ids as built-in or invalid.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

public final class CategoryToolsV2{
    /**
     * Does nothing for null or empty cids. Otherwise it requests those conversations with a forced
     * server fetch and hands a copy of any non-empty result to ConversationCategoryUpdater;
     * failures are only logged.
     */
    public static void refreshConversationCategories(List<String> cids){
        if((cids==null)||(cids.isEmpty()))
        {return;}
        IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>(){
            @Override
            public void onSuccess(List<Conversation> data) {
                if(data==null||data.isEmpty())
                {LogManager.log(null,"[CategoryToolsV2] updateCategoryId conv list size 0");
                return;}
                    LogManager.log(null,"[CategoryToolsV2] updateCategoryId conv list size "+ data.size());
                ConversationCategoryUpdater.update(new ArrayList<Conversation>(data));
                return;

            }

            @Override
            public void onException(String code, String reason) {
                LogManager.log(null,"[CategoryToolsV2] updateCategoryId list conv fail code:" + code + " reason:" + reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress){

            }
        },cids, Conversation.ConversationSourceType.FORCE_FROM_SERVER);


    }

    /**
     * Built-in ids are exactly 0 through 13 inclusive; for example 13 gives true and 14 gives
     * false.
     */
    public static boolean isBuiltInCategoryId(long categoryId){
        return ((categoryId==0L)
                ||(categoryId==1L)
                ||(categoryId==2L)
                ||(categoryId==3L)
                ||(categoryId==4L)
                ||(categoryId==5L)
                ||(categoryId==6L)
                ||(categoryId==7L)
                ||(categoryId==8L)
                ||(categoryId==9L)
                ||(categoryId==10L)
                ||(categoryId==11L)
                ||(categoryId==12L)
                ||(categoryId==13L));
    }

    /**
     * Invalid means zero or below, or 14 through 999; for example 0 and 500 are invalid while 5
     * and 1000 are not. Zero is both built-in and invalid.
     */
    public static boolean isInvalidCategoryId(long categoryId){
        return ((categoryId<=0L)
                ||((categoryId>13L)&&(categoryId<1000L)));
    }
}
