/*
 * Lists languages, showing the selected one in the theme color with a check mark. Each row stores
 * its position as a tag. A click looks up the item, and selectLanguage() clears the old selection,
 * flags the new one, moves it to the front, saves its code in AppSettings, notifies the listener
 * and refreshes the list.
 */
package com.welteno.magnifyingglass.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.welteno.magnifyingglass.language.bean.Language;

import com.welteno.magnifyingglass.R;
import theme.ThemeColors;
import app.util.AppSettings;

import java.util.List;

/**
 * 语言列表适配器
 */
public class LanguageListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * This is the caller's list itself, not a copy, and selectLanguage() removes and inserts items
     * in it, so it must be mutable.
     */
    private List languages;

    private LayoutInflater inflater;

    private OnItemClickListener listener;

    /**
     * 字体颜色
     */
    private int textColor;

    /**
     * 选中的字体颜色
     */
    private int selectedColor;

    /**
     * Null until the first pick in this adapter; until then, the previous selection is found
     * through the items' isSelected flags.
     */
    private Language selectedLanguage;

    /**
     * 对号图标
     */
    private VectorDrawableCompat checkIcon;

    public LanguageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        textColor = context.getResources().getColor(R.color.text_color, context.getTheme());
        selectedColor = ThemeColors.getThemeColor();

        // One drawable, tinted once, is shared by every row.
        checkIcon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_check, context.getTheme());
        checkIcon.setTint(ThemeColors.getThemeColor());
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_language, parent, false);

        return new LanguageViewHolder(view);
    }

    public void bindViewHolder(LanguageViewHolder holder, int position) {
        holder.bind(getItem(position));

        //单击监听器
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    public Language getItem(int position) {
        // With no list set, getItem() returns null, and selectLanguage() ignores a null item.
        if (languages == null) {
            return null;
        }

        return (Language) languages.get(position);
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LanguageViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    public void setLanguages(List languages) {
        this.languages = languages;

        //刷新
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click is ignored entirely; the selection is neither changed nor
        // saved.
        if (listener == null) {
            return;
        }

        int position = (int) v.getTag();
        Language language = getItem(position);
        selectLanguage(language);
    }

    /**
     * 选中指定语言
     */
    private void selectLanguage(Language language) {
        if (language == null) {
            return;
        }

        // On the first pick, only the first item already flagged is cleared. On later picks, a
        // code equal to the current one (ignoring case) does nothing; otherwise the old item is
        // unflagged.
        if (selectedLanguage == null) {
            for (Object item : languages) {
                Language l = (Language) item;
                if (l.isSelected()) {
                    l.setSelected(false);

                    break;
                }
            }
        } else {
            //判断是否与当前选中语言相同
            if (selectedLanguage.getLanguage().equalsIgnoreCase(language.getLanguage())) {
                return;
            } else {
                selectedLanguage.setSelected(false);
            }
        }

        //更新内存里的选中状态
        language.setSelected(true);
        selectedLanguage = language;

        //移动选项位置
        int index = languages.indexOf(language);
        if (index > -1) {
            Language l = (Language) languages.remove(index);
            languages.add(0, l);
        }

        //保存设置
        AppSettings.getInstance().setLanguage(language.getLanguage());

        //触发选中事件
        listener.onItemClick(language);

        //刷新，更新UI
        notifyDataSetChanged();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        /**
         * 语言名称
         */
        private TextView nameText;

        /**
         * 选中图标
         */
        private ImageView checkImage;

        public LanguageViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name);
            checkImage = itemView.findViewById(R.id.check);
        }

        /**
         * Both branches set the color and the check visibility, so a recycled row never keeps the
         * state of the item it showed before.
         */
        public void bind(Language language) {
            if (language.isSelected()) {
                nameText.setTextColor(selectedColor);
                checkImage.setVisibility(View.VISIBLE);
            } else {
                nameText.setTextColor(textColor);
                checkImage.setVisibility(View.GONE);
            }

            nameText.setText(language.getName());
            checkImage.setImageDrawable(checkIcon);
        }
    }

    public interface OnItemClickListener {
        /**
         * 语言项单击回调方法
         *
         * @param language 选中的语言
         */
        void onItemClick(Language language);
    }

}
