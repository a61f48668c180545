/*
 * Lets the user pick a textbook through four dependent columns (grade, subject, press, book) and
 * then shows that book's chapter tree. The choices saved through UserSession decide at creation
 * which of two layouts shows: the picker, or the chosen-book summary with its chapter list. Option
 * lists first load from cached SharedPreferences entries, falling back to built-in defaults for
 * grades, subjects and presses. They are replaced when KnowledgeLoader reports back through
 * onSuccess or onFailure, and each result carries a level from 0 to 3 that picks the column to
 * refill and cache. Static helpers at the end let the column click listeners mark requests, start
 * them and clear lower columns, and a handler receives refresh (what 0) and reset (what 1)
 * messages.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.adapter.ChapterExpandAdapter;
import com.calsazo.education.adapter.ItemGridAdapter;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.ChapterItem;
import com.calsazo.education.model.ChapterModelWithParams;
import com.calsazo.education.model.Item;
import com.calsazo.education.model.KnowledgeResultWithType;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.KnowledgeLoader;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.NestGridView;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * 选择知识点
 */
public class SelectKnowledgePointFragment extends FrameFragment implements View.OnClickListener,
        DataCallback {
    
    ScrollView bookScrollView;
    private ImageView label2;
    private ImageView label3;
    private ImageView line12;
    private ImageView line2;
    private ImageView line23;
    
    /** 选择的年级 */
    private TextView selectedGradeText;
    
    /** 选择的学科 */
    private TextView selectedSubjectText;
    
    /** 选择的出版社 */
    private TextView selectedPressText;
    
    /** 点击切换按钮显示选择教材布局 */
    private Button changeBookButton;
    
    /** 知识点列表 */
    private ExpandableListView pointList;
    
    /** 知识点Adapter */
    ChapterExpandAdapter pointAdapter;
    
    /** 选择教材Layout */
    private View bookLayout;
    
    /** 已选中教材及显示知识点Layout */
    private View pointLayout;
    
    /** 选择年级列表 */
    private NestGridView gradeGrid;
    
    /** 选择学科列表 */
    private NestGridView subjectGrid;
    
    /** 选择出版社列表 */
    private NestGridView pressGrid;
    
    /** 选择教材列表 */
    private NestGridView bookGrid;
    
    /** 年级Adapter */
    ItemGridAdapter gradeAdapter;
    
    /** 学科Adapter */
    ItemGridAdapter subjectAdapter;
    
    /** 出版社Adapter */
    ItemGridAdapter pressAdapter;
    
    /** 教材Adapter */
    ItemGridAdapter bookAdapter;
    
    /** 年级选择索引值 */
    int gradeIndex = -1;
    /**
     * Current choice for each column; filled from UserSession at creation and read by the OK
     * button when the selection is saved.
     */
    Item gradeItem = null;
    
    /** 学科选择索引值 */
    int subjectIndex = -1;
    Item subjectItem = null;
    
    /** 出版社选择索引值 */
    int pressIndex = -1;
    Item pressItem = null;
    
    /** 教材选择索引值 */
    int bookIndex = -1;
    Item bookItem = null;
    
    /** 确定按钮 */
    Button okButton = null;
    
    /** 年级列表源数据 */
    final ArrayList<Item> grades = new ArrayList<Item>();
    
    /** 学科列表源数据 */
    final ArrayList<Item> subjects = new ArrayList<Item>();
    
    /** 出版社列表源数据 */
    final ArrayList<Item> presses = new ArrayList<Item>();
    
    /** 教材列表源数据 */
    final ArrayList<Item> books = new ArrayList<Item>();
    
    /** 知识点列表源数据 */
    final ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
    
    /** 是否正在请求数据 */
    boolean requesting = false;
    
    /** 是否正在使用默认年级数据 */
    boolean usingDefaultGrades = false;
    
    /**
     * Built with this fragment; receives what 0 from sendRefreshMessage and what 1 from
     * sendResetMessage.
     */
    private Handler handler = new RefreshHandler(this);
    
    /** 显示请求数据加载Label */
    ImageView loadingLabel2;
    
    /** 显示请求数据加载Label */
    ImageView loadingLabel3;
    
    /** 当前Activity */
    Activity activity = null;
    
    /** 默认学科数据 */
    private String[] subjectNames = new String[] { "语文", "数学", "外语", "物理", "化学", "生物", "政治", "历史",
            "地理" };
    
    /** 默认出版社数据 */
    String[] pressNames = new String[] { "人教版", "冀教版", "北京版", "北师版", "华师版", "沪科版", "浙教版",
            "湘教版", "苏科版", "青岛版", "鲁教版" };
    
    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The activity is cached once here and used by every loader, toast and preference call
        // below, including the later callbacks.
        activity = getActivity();
        
        View v = inflater.inflate(R.layout.fragment_select_point, null);
        
        // 得到布局
        bookLayout = v.findViewById(R.id.layout_select_book);
        pointLayout = v.findViewById(R.id.layout_select_point);
        
        // 得到选择教材布局中的内容
        bookScrollView = (ScrollView) bookLayout.findViewById(R.id.sv_select_book);
        gradeGrid = (NestGridView) bookLayout.findViewById(R.id.gv_select_grade);
        subjectGrid = (NestGridView) bookLayout.findViewById(R.id.gv_select_subject);
        pressGrid = (NestGridView) bookLayout.findViewById(R.id.gv_select_book);
        bookGrid = (NestGridView) v.findViewById(R.id.gv_select_detail_grade);
        okButton = (Button) bookLayout.findViewById(R.id.btn_select_ok);
        // Both buttons route to onClick, which tells them apart by identity.
        okButton.setOnClickListener(this);
        line12 = (ImageView) bookLayout.findViewById(R.id.iv_select_line_1_2);
        line2 = (ImageView) bookLayout.findViewById(R.id.iv_select_line_2);
        line23 = (ImageView) bookLayout.findViewById(R.id.iv_select_line_2_3);
        label2 = (ImageView) bookLayout.findViewById(R.id.iv_select_label_2);
        label3 = (ImageView) bookLayout.findViewById(R.id.iv_select_label_3);
        
        loadingLabel2 = (ImageView) bookLayout.findViewById(R.id.iv_select_label_loading_2);
        loadingLabel3 = (ImageView) bookLayout.findViewById(R.id.iv_select_label_loading_3);
        
        // 得到知识点布局中的内容
        selectedGradeText = (TextView) pointLayout.findViewById(R.id.tv_selected_grade);
        selectedSubjectText = (TextView) pointLayout.findViewById(R.id.tv_selected_subject);
        selectedPressText = (TextView) pointLayout.findViewById(R.id.tv_selected_press);
        changeBookButton = (Button) pointLayout.findViewById(R.id.btn_change_book);
        changeBookButton.setOnClickListener(this);
        pointList = (ExpandableListView) pointLayout.findViewById(R.id.elv_select_point);
        
        // 初始化数据,判断存储的是不是空数据,根据情况显示不同布局
        gradeItem = new Item();
        // Each id is restored with its name, so the summary can be shown without a request; the
        // check below treats -1 as an id that was never chosen.
        gradeItem.id = UserSession.getKnowledgeGradeId(activity);
        gradeItem.name = UserSession.getGradeName(activity);
        
        subjectItem = new Item();
        subjectItem.id = UserSession.getKnowledgeSubjectId(activity);
        subjectItem.name = UserSession.getSubjectName(activity);
        
        pressItem = new Item();
        pressItem.id = UserSession.getPressId(activity);
        pressItem.name = UserSession.getPressName(activity);
        
        bookItem = new Item();
        bookItem.id = UserSession.getBookId(activity);
        bookItem.name = UserSession.getBookName(activity);
        
        // If any of the four saved ids is -1 the picker opens fresh; only a full saved selection
        // goes straight to the chapter list.
        if (gradeItem.id == -1 || subjectItem.id == -1 || pressItem.id == -1 || bookItem.id == -1) {
            // 显示选择教材布局
            resetSelection();
            bookLayout.setVisibility(View.VISIBLE);
            pointLayout.setVisibility(View.GONE);
        } else {
            // 显示已选教材及知识点布局
            bookLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.VISIBLE);
            
            // Chapter request for the saved book: its id goes in the first argument, with -1 for
            // the subject and book arguments and true as the loading flag, the same call the OK
            // button makes.
            loadKnowledgeAsync(bookItem.id, -1, true, -1);
            
            // The columns are rebuilt from cache even though the picker is hidden, so the change
            // button later shows the saved selection; each load must run before the set*Enabled
            // and setSelectedIndex calls below, which use the adapters it creates.
            loadGrades(false);
            loadSubjects(false);
            loadPresses(false);
            loadBooks(false);
            
            setSubjectEnabled(true);
            setPressEnabled(true);
            setBookEnabled(true);
            setOkEnabled(true);
            
            // Positions of the saved items in the cached lists; the -1 guards below keep get from
            // being called with -1.
            gradeIndex = ActivityToast.findIndex(grades, gradeItem);
            subjectIndex = ActivityToast.findIndex(subjects, subjectItem);
            pressIndex = ActivityToast.findIndex(presses, pressItem);
            bookIndex = ActivityToast.findIndex(books, bookItem);
            
            gradeAdapter.setSelectedIndex(gradeIndex);
            gradeAdapter.notifyDataSetChanged();
            
            subjectAdapter.setSelectedIndex(subjectIndex);
            subjectAdapter.notifyDataSetChanged();
            
            pressAdapter.setSelectedIndex(pressIndex);
            pressAdapter.notifyDataSetChanged();
            
            bookAdapter.setSelectedIndex(bookIndex);
            bookAdapter.notifyDataSetChanged();
            
            if (gradeIndex != -1) {
                selectedGradeText.setText(grades.get(gradeIndex).name);
            }
            
            if (subjectIndex != -1) {
                selectedSubjectText.setText(subjects.get(subjectIndex).name);
            }
            
            if (pressIndex != -1) {
                selectedPressText.setText(presses.get(pressIndex).name);
            }
            
            // Posts a refresh message once the adapters hold the restored selections.
            sendRefreshMessage();
        }
        
        // The chapter adapter is created on both paths, after the branch that may already have
        // started the chapter request.
        pointAdapter = new ChapterExpandAdapter(activity);
        pointList.setAdapter(pointAdapter);
        pointList.setOnGroupClickListener(new GroupClickListener(this));
        pointList.setOnChildClickListener(new ChildClickListener(this));
        
        return v;
    }
    
    /**
     * Refills every column from cache, then asks only for the grade level (fourth argument 0); the
     * requesting flag stops a second grade request while one is still pending.
     */
    private void resetSelection() {
        loadGrades(false);
        loadSubjects(false);
        loadPresses(false);
        loadBooks(false);
        
        if (!requesting) {
            requesting = true;
            loadKnowledge(-1, -1, -1, 0); // 只加载年级
        }
    }
    
    /**
     * With fromNetwork false the list is reloaded from the grade_prefix cache, and if that is
     * empty three default stages are added and usingDefaultGrades is set. With true, onSuccess has
     * already replaced the list and only the adapter is rebuilt. Either way a new adapter replaces
     * the old one, so any selected index must be set again afterwards.
     */
    private void loadGrades(boolean fromNetwork) {
        
        if (!fromNetwork) {
            grades.clear();
            
            grades.addAll(ActivityToast.loadItems(activity, "grade_prefix"));
            
            if (grades.size() == 0) {
                usingDefaultGrades = true;
                
                Item item = new Item();
                item.name = "小学";
                grades.add(item);
                
                item = new Item();
                item.name = "初中";
                grades.add(item);
                
                item = new Item();
                item.name = "高中";
                grades.add(item);
            }
        }
        
        gradeAdapter = new ItemGridAdapter(activity, grades);
        // Only the grade adapter is enabled here; the other columns are switched by their
        // set*Enabled methods.
        gradeAdapter.enabled = true;
        gradeGrid.setAdapter(gradeAdapter);
        gradeGrid.setOnItemClickListener(new KnowledgePointParentClickListener(this));
    }
    
    /**
     * Same pattern as loadGrades; the fallback is the nine subjectNames, and no default flag is
     * set.
     */
    private void loadSubjects(boolean fromNetwork) {
        
        if (!fromNetwork) {
            subjects.clear();
            subjects.addAll(ActivityToast.loadItems(activity, "subject_prefix"));
            
            if (subjects.size() == 0) {
                for (String subjectName : subjectNames) {
                    Item item = new Item();
                    item.name = subjectName;
                    subjects.add(item);
                }
            }
        }
        
        subjectAdapter = new ItemGridAdapter(activity, subjects);
        subjectGrid.setAdapter(subjectAdapter);
        subjectGrid.setOnItemClickListener(new KnowledgePointChildClickListener(this));
    }
    
    /**
     * Same pattern, falling back to the eleven pressNames.
     */
    private void loadPresses(boolean fromNetwork) {
        
        if (!fromNetwork) {
            presses.clear();
            presses.addAll(ActivityToast.loadItems(activity, "press_prefix"));
            
            if (presses.size() == 0) {
                for (String pressName : pressNames) {
                    Item item = new Item();
                    item.name = pressName;
                    presses.add(item);
                }
            }
        }
        
        pressAdapter = new ItemGridAdapter(activity, presses);
        pressGrid.setAdapter(pressAdapter);
        pressGrid.setOnItemClickListener(new PressItemClickListener(this));
    }
    
    /**
     * Books have no defaults, so an empty cache leaves the column empty; a refresh message is
     * posted each time the book adapter is replaced.
     */
    private void loadBooks(boolean fromNetwork) {
        
        if (!fromNetwork) {
            books.clear();
            books.addAll(ActivityToast.loadItems(activity, "book_prefix"));
        }
        
        bookAdapter = new ItemGridAdapter(activity, books);
        bookGrid.setAdapter(bookAdapter);
        
        sendRefreshMessage();
        
        bookGrid.setOnItemClickListener(new KnowledgePointLeafClickListener(this));
    }
    
    /**
     * Message.obtain takes a message from the shared pool instead of allocating one.
     */
    private void sendRefreshMessage() {
        Message msg = Message.obtain();
        msg.what = 0;
        handler.sendMessage(msg);
    }
    
    /**
     * Posted whenever the book column is disabled or the picker is reopened.
     */
    private void sendResetMessage() {
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }
    
    /**
     * 设置学科是否可以选择
     */
    final void setSubjectEnabled(boolean enabled) {
        // Disabling also sets subjectIndex to -1 and grays the step-2 connector and number; both
        // branches redraw the grid through notifyDataSetChanged.
        subjectAdapter.enabled = enabled;
        if (enabled) {
            subjectGrid.setBackgroundResource(R.color.W1);
            line12.setBackgroundResource(R.drawable.kp_line_blue);
            line2.setBackgroundResource(R.drawable.kp_line_blue);
            label2.setBackgroundResource(R.drawable.kp_num_2_blue);
        } else {
            subjectIndex = -1;
            subjectGrid.setBackgroundResource(R.color.bg_color);
            line12.setBackgroundResource(R.drawable.kp_line_gray);
            line2.setBackgroundResource(R.drawable.kp_line_gray);
            label2.setBackgroundResource(R.drawable.kp_num_2_gray);
        }
        subjectAdapter.notifyDataSetChanged();
    }
    
    /**
     * 设置出版社能否选择
     */
    final void setPressEnabled(boolean enabled) {
        // Enabling shows the step-3 line and number in blue; disabling grays them and sets
        // bookIndex to -1.
        pressAdapter.enabled = enabled;
        if (enabled) {
            line23.setBackgroundResource(R.drawable.kp_line_blue);
            label3.setBackgroundResource(R.drawable.kp_num_3_blue);
            pressGrid.setBackgroundResource(R.color.W1);
        } else {
            bookIndex = -1;
            line23.setBackgroundResource(R.drawable.kp_line_gray);
            label3.setBackgroundResource(R.drawable.kp_num_3_gray);
            pressGrid.setBackgroundResource(R.color.bg_color);
        }
        pressAdapter.notifyDataSetChanged();
    }
    
    /**
     * 设置教材是否可以选择
     */
    final void setBookEnabled(boolean enabled) {
        // Unlike the other columns, the book grid is hidden rather than grayed when disabled, and
        // disabling also posts a reset message.
        bookAdapter.enabled = enabled;
        if (enabled) {
            bookGrid.setVisibility(View.VISIBLE);
            bookGrid.setBackgroundResource(R.color.W1);
        } else {
            bookGrid.setVisibility(View.GONE);
            bookGrid.setBackgroundResource(R.color.bg_color);
            sendResetMessage();
        }
        bookAdapter.notifyDataSetChanged();
    }
    
    /**
     * 设置OK按钮是否可用
     */
    final void setOkEnabled(boolean enabled) {
        // Only the background changes; the click listener stays attached, and onClick checks
        // bookIndex instead.
        if (enabled) {
            okButton.setBackgroundResource(R.drawable.textview_style);
        } else {
            okButton.setBackgroundResource(R.color.bg_color);
        }
    }
    
    @Override
    protected final void initData() {
    }
    
    @Override
    public final void refreshData() {
    }
    
    /**
     * 请求知识点数据
     */
    private void loadKnowledge(int gradeId, int subjectId, int pressId, int bookId) {
        // Without a network the request is not sent, so requesting is cleared here; otherwise it
        // stays set until an option result reaches onSuccess or an Integer failure reaches
        // onFailure.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "没有网络了，检查一下吧！");
            requesting = false;
        } else {
            KnowledgeLoader loader = new KnowledgeLoader(activity);
            loader.setCallback(this);
            // The fourth argument carries the level; in this file 0 asks for grades, and results
            // come back tagged with a type from 0 to 3.
            loader.loadOptions(gradeId, subjectId, pressId, bookId);
        }
    }
    
    /**
     * 请求知识点数据
     */
    private void loadKnowledgeAsync(int gradeId, int subjectId, boolean loadingType, int bookId) {
        // Unlike loadKnowledge, this never touches requesting, so a chapter request does not block
        // option requests.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, "没有网络了，检查一下吧！");
        } else {
            KnowledgeLoader loader = new KnowledgeLoader(activity);
            loader.setCallback(this);
            loader.loadChapters(gradeId, subjectId, loadingType, bookId);
        }
    }
    
    /**
     * 成功得到请求的数据
     */
    @Override
    public final void onSuccess(Object data) {
        // Two result kinds share this callback: chapter data for the list, and option lists for
        // the picker.
        if (data == null) {
            return;
        }
        
        // 请求知识点结果
        if (data instanceof ChapterModelWithParams) {
            ChapterModelWithParams result = (ChapterModelWithParams) data;
            // A null result list shows a no-chapters toast and leaves the adapter as it was.
            if (result.chpaterModel.result == null) {
                ToastUtil.showToast(activity, "无章节");
            } else {
                // With isChapter the whole top-level list is replaced; otherwise the result fills
                // the children of the group at groupPosition.
                if (result.isChapter) {
                    pointAdapter.setChapters(result.chpaterModel.result);
                    pointAdapter.notifyDataSetChanged();
                } else {
                    pointAdapter.setGroupChapters(result.groupPosition, result.chpaterModel.result);
                    pointAdapter.notifyDataSetChanged();
                }
            }
            // 请求选择教材数据
        } else if (data instanceof KnowledgeResultWithType) {
            // Any option result ends the pending request, even an empty one.
            requesting = false;
            if (usingDefaultGrades) {
                usingDefaultGrades = false;
            }
            
            KnowledgeResultWithType result = (KnowledgeResultWithType) data;
            ArrayList<Item> items = result.originModels.result;
            
            // An empty list returns before the column or the cache is touched, so the previous
            // items stay shown and cached.
            if (items.isEmpty()) {
                ToastUtil.showToast(activity, "暂时无数据，请切换筛选条件~~");
                return;
            }
            
            String prefix = "";
            
            // type picks the column: 0 grades, 1 subjects, 2 presses, 3 books. Items are copied
            // into the list first, then loadX(true) builds a new adapter over it, which is why the
            // stored index is applied again.
            if (result.type == 0) {
                prefix = "grade_prefix";
                grades.clear();
                grades.addAll(items);
                
                loadGrades(true);
                
                // An index of -1 always passes and clears the highlight; an index past the new
                // list's end, such as 4 with three grades, is not applied.
                if (grades.size() > gradeIndex) {
                    gradeAdapter.setSelectedIndex(gradeIndex);
                }
                
            } else if (result.type == 1) {
                prefix = "subject_prefix";
                subjects.clear();
                subjects.addAll(items);
                
                loadSubjects(true);
                // Receiving subjects enables their column and hides the step-2 loading indicator.
                setSubjectEnabled(true);
                
                if (subjects.size() > subjectIndex) {
                    subjectAdapter.setSelectedIndex(subjectIndex);
                }
                
                loadingLabel2.clearAnimation();
                loadingLabel2.setVisibility(View.GONE);
                
            } else if (result.type == 2) {
                prefix = "press_prefix";
                presses.clear();
                presses.addAll(items);
                
                loadPresses(true);
                setPressEnabled(true);
                
                if (presses.size() > pressIndex) {
                    pressAdapter.setSelectedIndex(pressIndex);
                }
                
                loadingLabel3.clearAnimation();
                loadingLabel3.setVisibility(View.GONE);
                
            } else if (result.type == 3) {
                prefix = "book_prefix";
                books.clear();
                books.addAll(items);
                
                loadBooks(true);
                setBookEnabled(true);
                
                if (books.size() > bookIndex) {
                    bookAdapter.setSelectedIndex(bookIndex);
                }
            }
            
            // Caches the list in the knowledge preferences under the same prefix the loadX methods
            // pass to ActivityToast.loadItems; for example, three grades become grade_prefix_id0
            // to grade_prefix_id2, grade_prefix_name0 to grade_prefix_name2, and
            // grade_prefix_count = 3.
            SharedPreferences sp = activity.getSharedPreferences("knowledge", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // A type outside 0 to 3 leaves prefix empty and skips caching.
            if (items == null || TextUtils.isEmpty(prefix)) {
                return;
            }
            
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                editor.putInt(prefix + "_id" + i, item.id);
                editor.putString(prefix + "_name" + i, item.name);
            }
            editor.putInt(prefix + "_count", items.size());
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }
    
    /**
     * 请求知识点和教材数据失败
     */
    @Override
    public final void onFailure(Object data) {
        // Only an Integer payload is treated as a failed option request; any other payload returns
        // without clearing requesting.
        if (data == null) {
            return;
        }
        
        if (!(data instanceof Integer)) {
            return;
        }
        
        requesting = false;
        int type = (Integer) data;

        ToastUtil.showToast(activity, "没有网络了，检查一下吧！");
        
        // A failure at one level disables every level below it and the OK button. For example,
        // type 1 (subjects) disables presses, books and OK and hides the step-2 indicator, while
        // type 3 only disables OK.
        if (type == 0) {
            setSubjectEnabled(false);
            setPressEnabled(false);
            setBookEnabled(false);
            setOkEnabled(false);
        } else if (type == 1) {
            setPressEnabled(false);
            setBookEnabled(false);
            setOkEnabled(false);
            
            loadingLabel2.clearAnimation();
            loadingLabel2.setVisibility(View.GONE);
        } else if (type == 2) {
            setBookEnabled(false);
            setOkEnabled(false);
            
            loadingLabel3.clearAnimation();
            loadingLabel3.setVisibility(View.GONE);
        } else if (type == 3) {
            setOkEnabled(false);
        }
    }
    
    @Override
    public void onClick(View v) {
        // OK does nothing while bookIndex is -1.
        if (okButton == v) {
            if (bookIndex != -1) {
                // The save call sits on the right of |=, so each of the four saves runs; a true
                // from any of them clears the chapter selection below.
                boolean needClear = false;
                
                needClear |= UserSession.saveKnowledgeGradeId(activity, gradeItem.id);
                UserSession.saveGradeName(activity, gradeItem.name);
                
                needClear |= UserSession.saveKnowledgeSubjectId(activity, subjectItem.id);
                UserSession.saveSubjectName(activity, subjectItem.name);
                
                needClear |= UserSession.savePressId(activity, pressItem.id);
                UserSession.savePressName(activity, pressItem.name);
                
                needClear |= UserSession.saveBookId(activity, bookItem.id);
                UserSession.saveBookName(activity, bookItem.name);
                
                selectedGradeText.setText(gradeItem.name);
                selectedSubjectText.setText(subjectItem.name);
                selectedPressText.setText(pressItem.name);
                
                bookLayout.setVisibility(View.GONE);
                pointLayout.setVisibility(View.VISIBLE);
                
                if (needClear) {
                    pointAdapter.clearSelection();
                }
                
                // Reloads chapters for the book just saved.
                loadKnowledgeAsync(bookItem.id, -1, true, -1);
            }
            
        } else if (changeBookButton == v) {
            // When no grade adapter exists the columns are built first; resetSelection may already
            // set requesting, which then keeps the grade request below from being sent twice.
            if (gradeAdapter == null) {
                resetSelection();
            }
            
            if (!requesting) {
                requesting = true;
                loadKnowledge(-1, -1, -1, 0); // 只加载年级
            }
            
            // A reset message is posted before the picker is shown again.
            sendResetMessage();
            bookLayout.setVisibility(View.VISIBLE);
            pointLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /** For the column listeners: a level's request is about to start. */
    static void markRequesting(SelectKnowledgePointFragment fragment) {
        fragment.requesting = true;
    }

    /**
     * Passes the level straight to loadKnowledge as its fourth argument; callers set the flag
     * through markRequesting, and loadKnowledge clears it again when there is no network.
     */
    static void requestKnowledgeData(SelectKnowledgePointFragment fragment, int gradeId, int subjectId, int pressId, int level) {
        fragment.loadKnowledge(gradeId, subjectId, pressId, level);
    }

    /** A column below the one chosen loses its choice and waits for its new items. */
    static void clearSubjects(SelectKnowledgePointFragment fragment) {
        // setSubjectEnabled(false) also sets subjectIndex to -1.
        fragment.subjectAdapter.setSelectedIndex(-1);
        fragment.setSubjectEnabled(false);
    }

    /**
     * Disabling the press column also sets bookIndex to -1, which keeps OK from saving.
     */
    static void clearPresses(SelectKnowledgePointFragment fragment) {
        fragment.pressAdapter.setSelectedIndex(-1);
        fragment.setPressEnabled(false);
    }

    /**
     * Disabling books hides the grid and posts a reset message.
     */
    static void clearBooks(SelectKnowledgePointFragment fragment) {
        fragment.bookAdapter.setSelectedIndex(-1);
        fragment.setBookEnabled(false);
    }

    /**
     * Only grays the OK button; whether it acts still depends on bookIndex.
     */
    static void resetOkButton(SelectKnowledgePointFragment fragment) {
        fragment.setOkEnabled(false);
    }
}
