/*
 * The emoji groups and gift names that text views turn into pictures. The groups are read from the emoji folder
 * (expression.json beside the pictures), where the emoji zip at the default group's address is unpacked first; the
 * start loads them with its config, and an ask for the groups while there are none loads them again.
 */
package emojicore;

import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.richtext.entity.EmojiFatherBean;
import com.eltalin.base.richtext.entity.GiftBaseInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import storage.EmojiStorage;

public class EmojiManager {
    private static final EmojiManager instance = new EmojiManager();
    private List<EmojiFatherBean> emojiGroups = new ArrayList<>();
    private List<GiftBaseInfo> giftList = new ArrayList<>();
    private boolean loading;

    public static EmojiManager getInstance() {
        return instance;
    }

    public List<EmojiFatherBean> getEmojiGroups() {
        load();
        return emojiGroups;
    }

    /** Starts loading the groups (readGroups) while there are none and no load runs; the start loads them with its config. */
    public void load() {
        if (loading || !emojiGroups.isEmpty()) {
            return;
        }
        loading = true;
        Observable.fromCallable(EmojiManager::readGroups)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groups -> {
                    loading = false;
                    setEmojiGroups(groups);
                }, e -> loading = false);
    }

    /** The groups of the emoji folder's expression.json (each emoji shown by its picture there), the zip unpacked first. */
    private static List<EmojiFatherBean> readGroups() throws IOException {
        File dir = new File(EmojiStorage.getEmojiDir());
        File list = new File(dir, "expression.json");
        if (!list.exists()) {
            try (ZipInputStream zip = new ZipInputStream(new URL(new EmojiFatherBean().getZipPath()).openStream())) {
                String dirPath = dir.getCanonicalPath() + File.separator;
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File file = new File(dir, entry.getName());
                    if (!file.getCanonicalPath().startsWith(dirPath)) {
                        throw new IOException("Zip entry outside the emoji folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        List<EmojiFatherBean> groups = new Gson().fromJson(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8),
                new TypeToken<List<EmojiFatherBean>>() {}.getType());
        for (EmojiFatherBean group : groups) {
            for (EmojiData emoji : group.getExpressionList()) {
                if (emoji.getIcon() == null) emoji.setIcon(new File(dir, emoji.getFileName()).getPath());
            }
        }
        return groups;
    }

    public void setEmojiGroups(List<EmojiFatherBean> emojiGroups) {
        this.emojiGroups = emojiGroups;
    }

    public List<GiftBaseInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftBaseInfo> giftList) {
        this.giftList = giftList;
    }

    // every emoji of every group (the chat's emoji panel opens only when there are some)
    public List<com.eltalin.base.richtext.entity.EmojiData> getEmojiList() {
        List<com.eltalin.base.richtext.entity.EmojiData> all = new ArrayList<>();
        for (EmojiFatherBean group : getEmojiGroups()) {
            if (group.getExpressionList() != null) all.addAll(group.getExpressionList());
        }
        return all;
    }
}
