/*
 * Lays out hotseat cells without visible labels: adding a TextView, or a widget host whose child
 * is a text or shortcut label, stores its text in savedTexts and blanks it, and folder names are
 * hidden. removeView puts the stored text back and shows the folder name again, so an icon moved
 * out of the row regains its label. Children are hosted in a ReflectionLayout whose reflections
 * cache clearTextCache empties.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public class HotseatCellLayout extends CellLayout {
  
  private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
      Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  Launcher launcher;

  public HotseatCellLayout(Context context) {
    this(context, null);
  }

  public HotseatCellLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HotseatCellLayout(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    // The context must be a Launcher, or this cast throws.
    launcher = (Launcher) context;
  }

  @Override
  protected final ShortcutHost createHost(Context context) {
    return new ReflectionLayout(context);
  }
  
  public final void clearTextCache() {
    ((ReflectionLayout) host).reflections.clear();
  }
  
  /**
   * Holds the label text of each blanked TextView until its view is removed; a view with no saved
   * entry gets null text on removal.
   */
  HashMap<TextView, CharSequence> savedTexts =
      new HashMap<TextView, CharSequence>();
  
  @Override
  public boolean addViewToCellLayout(View view, int nextFreeRank, int cellType,
      CellLayout.LayoutParams clp, boolean markCells) {
    if (view instanceof FolderIcon) {
      FolderIcon icon = (FolderIcon) view;
      icon.setNameVisible(false);
    }
    if (view instanceof TextView) {
      TextView textView = (TextView) view;
      savedTexts.put(textView, textView.getText());
      textView.setText(null);
    } else if (view instanceof CmaWidgetHostView) {
      View child = ((CmaWidgetHostView) view).getChildAt(0);
      if (child instanceof TextView) {
        TextView textView = (TextView) child;
        savedTexts.put(textView, textView.getText());
        textView.setText(null);
      } else {
        // A widget host child that is not a TextView is treated as a ShortcutIconView, whose label
        // may be absent.
        ShortcutIconView shortcutView = (ShortcutIconView) child;
        TextView textView = shortcutView.getLabel();
        if (textView != null) {
          savedTexts.put(textView, textView.getText());
          textView.setText(null);
        }
      }
    }
    return super.addViewToCellLayout(view, nextFreeRank, cellType, clp, markCells);
  }
  
  @Override
  public void removeView(View child) {
    if (child instanceof FolderIcon) {
      FolderIcon icon = (FolderIcon) child;
      icon.setNameVisible(true);
    }
    if (child instanceof TextView) {
      TextView textView = (TextView) child;
      textView.setText(savedTexts.remove(child));
    } else if (child instanceof CmaWidgetHostView) {
      View view = ((CmaWidgetHostView) child).getChildAt(0);
      if (view instanceof TextView) {
        TextView textView = (TextView) view;
        textView.setText(savedTexts.remove(textView));
      } else {
        TextView textView = ((ShortcutIconView) view).getLabel();
        if (textView != null) {
          textView.setText(savedTexts.remove(textView));
        }
      }
    }
    super.removeView(child);
  }
}
