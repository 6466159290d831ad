/*
 * Builds a fixed-layout book with a widget folder holding two encrypted files and an
 * encryption.xml that names how each was encrypted, then adds a link to the widget on page 1.
 * Tapping the link must start LinkWebViewPlayer. Its WebViewClient is asked for both files by
 * their file URLs and must answer with the plain bytes. ConversionUtils.getAssetFromPath is then
 * checked on the header-encrypted page alone. The aes and header helpers produce the encrypted
 * files with the same key rule the book's files follow.
 */
package com.rentalio.bookreader.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.rentalio.bookreader.views.link.LinkWebViewPlayer;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.start.ReaderActivity;
import com.rentalio.epubreader.start.ReaderScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.reader.FixedBookPackage;

/**
 * Asset decryption: a book's HTML widget, encrypted as its encryption.xml names (the page by its
 * header, the script in full), is opened from its link on the page in the web player, which hands
 * the WebView each decrypted file; the media players' helper decrypts the header-encrypted file too.
 */
@RunWith(RobolectricTestRunner.class)
public class BookAssetDecryptionJobTest {

    @Test
    public void encryptedWidgetFilesAreDecryptedByTheEncryptionTheBookNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder name is the ISBN, which is also the first part of every file key below.
        File book = FixedBookPackage.make(new File(app.getExternalFilesDir(""), "Books/" + FixedBookPackage.ISBN));
        File widget = new File(book, "widget");
        widget.mkdirs();
        StringBuilder text = new StringBuilder("<html><body>");
        // Sixty lines make the page 556 bytes: 10 lines of 8 bytes, 50 of 9, plus 26 bytes of
        // tags. That is more than the 512 bytes header encrypts, so part of the page stays plain.
        for (int i = 0; i < 60; i++)
            text.append("Line ").append(i).append(". ");
        byte[] page = text.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        byte[] script = "document.title = 'Widget';".getBytes(StandardCharsets.UTF_8);
        // Each key is the ISBN followed by the file's own name, so the two files are encrypted
        // with different keys.
        Files.write(new File(widget, "index.html").toPath(), header(page, FixedBookPackage.ISBN + "index.html"));
        Files.write(new File(widget, "widget.js").toPath(), aes(script, FixedBookPackage.ISBN + "widget.js"));
        Files.write(new File(widget, "encryption.xml").toPath(),
                "<encryption><file type=\"header\">index.html</file><file type=\"full\">widget.js</file></encryption>".getBytes(StandardCharsets.UTF_8));
        // The link's target widget/index.html is the page written above, inside the book folder.
        FixedBookPackage.addLink(book, 10, 1, "1", "htmlwrap", "20", "20", "widget/index.html", "20;20;30;30", "1", "", "", "", "", "", 0, "");

        ReaderActivity reader = ReaderScreen.open(book, "FIXEDKITABOO", new Intent().putExtra(ReaderActivity.EXTRA_BOOK_ID, FixedBookPackage.BOOK_ID)).get();
        FixedBookPackage.tapLink(reader, "htmlwrap");
        // Tapping only starts the player; Robolectric records the intent, and the player is then
        // built from it by hand.
        Intent started = shadowOf(reader).getNextStartedActivity();
        assertEquals(LinkWebViewPlayer.class.getName(), started.getComponent().getClassName());
        LinkWebViewPlayer player = Robolectric.buildActivity(LinkWebViewPlayer.class, started).setup().get();
        WebView web = player.findViewById(R.id.linkwebviewID);
        // Requests are made with file URLs under the widget folder, one per encrypted file.
        String root = "file://" + widget.getAbsolutePath() + "/";
        // Both must come back as the exact plain bytes, so each file has to be read with the
        // method encryption.xml names for it: header for the page, full for the script.
        assertArrayEquals(page, read(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, root + "index.html")));
        assertArrayEquals(script, read(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, root + "widget.js")));

        // Given the header-encrypted page and its key, the helper must return a File with the
        // decrypted bytes; the cast is needed because the declared return type is not File.
        File decrypted = (File) ConversionUtils.getAssetFromPath(reader, new File(widget, "index.html").getPath(),
                ConversionUtils.TYPE_IMAGE_FILE, FixedBookPackage.ISBN + "index.html");
        assertArrayEquals(page, Files.readAllBytes(decrypted.toPath()));
    }

    /** AES/CBC with the book key (the Base64 text of isbn + file name, cut or padded with '0' to 16) as key and IV. */
    public static byte[] aes(byte[] data, String isbnAndFileName) throws Exception {
        // Traced: any input of 10 bytes or more gives at least 16 Base64 characters (10 bytes make
        // 4 groups of 4), so it is cut to 16; 9 bytes give 12 characters, and four '0's are
        // appended.
        String text = Base64.getEncoder().encodeToString(isbnAndFileName.getBytes());
        StringBuilder key = new StringBuilder(text.length() >= 16 ? text.substring(0, 16) : text);
        while (key.length() < 16)
            key.append('0');
        byte[] keyBytes = key.toString().getBytes();
        // Key and IV are the same 16 bytes, which is AES-128's key length, and the cut and padding
        // above guarantee it.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        return cipher.doFinal(data);
    }

    /** Header encryption: the length of the encrypted first 512 bytes, those bytes, then the rest as it is. */
    private static byte[] header(byte[] data, String isbnAndFileName) throws Exception {
        // The first 512 bytes always encrypt to 528, since PKCS5 adds a full 16-byte block to
        // input that is already a multiple of 16. The data must be at least 512 bytes long; the
        // page is 556.
        byte[] head = aes(Arrays.copyOf(data, 512), isbnAndFileName);
        // For the page this gives 4 + 528 + 44 = 576 bytes, with the length written big-endian,
        // ByteBuffer's default order.
        return ByteBuffer.allocate(4 + head.length + data.length - 512).putInt(head.length).put(head)
                .put(data, 512, data.length - 512).array();
    }

    private static byte[] read(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is closed once drained, and the whole byte array is compared against the
        // plain file.
        try (InputStream in = response.getData()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }
}
