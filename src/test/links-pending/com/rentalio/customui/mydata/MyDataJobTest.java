package com.rentalio.customui.mydata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** My notes and highlights: the user's notes are listed and a tapped one goes to its page; none says so. */
@RunWith(RobolectricTestRunner.class)
public class MyDataJobTest {

    private final ArrayList<HighlightVO> opened = new ArrayList<>();

    private MyDataFragment open(AppCompatActivity activity, ArrayList<HighlightVO> data) {
        MyDataFragment panel = MyDataFragment.newInstance("", activity.getWindow().getDecorView(), false);
        panel.setThemeColor(new ThemeUserSettingVo());
        panel.setListener(new MyDataFragment.MydataitemClickListner() {
            public void onMydataItemClick(HighlightVO highlight) { opened.add(highlight); }
            public void onSettingbtnClick() { }
            public void onSharebtnClick(HighlightVO highlight) { }
            public void onAcceptRejectBtnClicked(boolean approve, HighlightVO highlight) { }
        });
        panel.setParams(600, 800, 0);
        panel.show(activity.getSupportFragmentManager(), "mydata");
        shadowOf(Looper.getMainLooper()).idle();
        panel.setData(data);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    private static HighlightVO note(String text, String page, long userId) {
        HighlightVO note = new HighlightVO();
        note.setNoteData(text);
        note.setHighlightedText("highlighted " + text);
        note.setFolioID(page);
        note.setChapterName("Loomings");
        note.setActionTakenStatus("Y");
        note.setDateTime("2024-01-02 10:00:00");
        UserVO user = new UserVO();
        user.setUserID(userId);
        note.setCreatedByUserVO(user);
        return note;
    }

    @Test
    public void theUsersNotesAreListedAndATappedNoteOpensItsPage() {
        KitabooSDKModel.getInstance().setUserID(7);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<HighlightVO> data = new ArrayList<>();
        data.add(note("a whale of a tale", "12", 7));
        data.add(note("someone else's", "13", 8));
        MyDataFragment panel = open(activity, data);
        ListView list = panel.getDialog().findViewById(R.id.lstNoteshareAcceptReject);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("12", opened.get(0).getFolioID());
    }

    @Test
    public void anEmptyNotesListShowsItsMessage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyDataFragment panel = open(activity, new ArrayList<HighlightVO>());
        TextView message = panel.getDialog().findViewById(R.id.txtmessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.alert_no_data), message.getText().toString());
    }
}
