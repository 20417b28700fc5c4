/*
 * Handles a dialog button click in one of two ways, chosen by kind. Kind 0 turns the text typed
 * into an EditText into a new file name for the recording open in a RecordingPlayerActivity and
 * starts the rename. Any other kind starts deleting a RecordingItem from a RecordingsActivity. The
 * callback and payload fields change meaning with kind, so the casts in onClick hold only when the
 * constructor got the matching pair.
 */
package com.pribenia.flix;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;
import java.util.Locale;

import app.core.RecordingItem;
import app.core.ListUtils;
import app.core.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the rename path; any other value selects delete.
     */
    public final int kind;
    public final KeyEvent.Callback callback;
    public final Object payload;

    public DialogActionListener(KeyEvent.Callback callback, Object payload, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.payload = payload;
    }

    /**
     * Each rename check that fails shows its message on the player activity and returns without
     * touching the file. A null recordingFile or parent directory ends the click with no message.
     */
    @Override  // android.content.DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0: {
                int flags = RecordingPlayerActivity.noFlags;
                EditText etNome = (EditText)this.callback;
                Editable etext = etNome.getText();
                String extension = "";
                String text;
                // A missing Editable counts as an empty name, which the blank check below rejects.
                if(etext == null || (text = etext.toString()) == null) {
                    text = "";
                }
                String typed = StringsKt.trim(text).toString();
                RecordingPlayerActivity activity = (RecordingPlayerActivity)this.payload;
                File current = activity.recordingFile;
                if(current != null) {
                    File parent = current.getParentFile();
                    if(parent != null) {
                        // Collapse whitespace, drop characters not allowed in file names and replace line breaks/tabs
                        String nome = StringUtils.regexReplaceAll("[\\r\\n\\t]",
                                StringUtils.regexReplace("[\\\\/:*?\"<>|]", StringUtils.regexReplace("\\s+", StringsKt.trim(typed).toString(), " "), ""),
                                " ");
                        // Example: a 75-character cleaned name keeps its first 60 characters and
                        // is trimmed again, so a space at the cut does not turn into a trailing
                        // underscore on the next line.
                        if(nome.length() > 60) {
                            String s = nome.substring(0, 60);
                            Intrinsics.checkNotNullExpressionValue(((Object)s), "substring(...)");
                            nome = StringsKt.trim(s).toString();
                        }
                        nome = StringUtils.regexReplace("\\s+", nome, "_");
                        if(StringsKt.isBlank(((CharSequence)nome))) {
                            activity.showMessage("Nome inválido");
                            return;
                        }
                        String currentName = current.getName();
                        // The extension comes from the last dot only when something follows it.
                        // "aula.ts" gives ".ts", while "aula." or a name without a dot gives an
                        // empty extension.
                        int dot = StringsKt.lastIndexOf(currentName, '.', StringsKt.getLastIndex(currentName), false);
                        if(dot >= 0 && dot < currentName.length() - 1) {
                            extension = currentName.substring(dot);
                            Intrinsics.checkNotNullExpressionValue(((Object)extension), "substring(...)");
                        }
                        Locale locale = Locale.ROOT;
                        String lowerName = nome.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(((Object)lowerName), "toLowerCase(...)");
                        String lowerExtension = extension.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(((Object)lowerExtension), "toLowerCase(...)");
                        // Keep the original extension unless the new name already ends with it
                        if(!StringsKt.endsWith(lowerName, lowerExtension, false)) {
                            // The comparison ignores case, so typing "clip.TS" for "a.ts" keeps
                            // "clip.TS" rather than producing "clip.TS.ts".
                            nome = nome.concat(extension);
                        }
                        File file = new File(parent, nome);
                        // Comparing absolute paths catches a cleaned name that equals the current
                        // one.
                        if(Intrinsics.areEqual(file.getAbsolutePath(), current.getAbsolutePath())) {
                            activity.showMessage("Mesmo nome");
                            return;
                        }
                        if(file.exists()) {
                            activity.showMessage("Já existe um arquivo com esse nome");
                            return;
                        }
                        ListUtils.launch(false, false, null, 0, activity.renomearArquivo(current, file), 31);
                    }
                }
                return;
            }
            default: {
                int index = RecordingsActivity.INITIAL_INDEX;
                // Here callback holds the RecordingsActivity and payload the item, the reverse of
                // the rename case.
                RecordingsActivity activity = (RecordingsActivity)this.callback;
                activity.getClass();
                ListUtils.launch(false, false, null, 0, new DeleteRecordingAction(((RecordingItem)this.payload), activity), 31);
            }
        }
    }
}
