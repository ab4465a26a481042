/*
 * Draws a small icon for a command type onto a caller's Graphics2D, centered at (x, y) with size
 * as its radius, so each icon fills a 2 * size square. A pattern-matching switch picks a branch by
 * the command's runtime class; the action branches draw a disc, and the four watcher branches draw
 * a rounded square. Branches that change the stroke, font or clip restore it, but each branch that
 * draws leaves the graphics color set to the last one it used.
 */
package com.caltevel.ui;

import com.caltevel.defaulttypes.actions.BROWSEAction;
import com.caltevel.defaulttypes.actions.BUFFEREDAction;
import com.caltevel.defaulttypes.actions.CLICKAction;
import com.caltevel.defaulttypes.actions.CLIPSTRINGAction;
import com.caltevel.defaulttypes.actions.DRAGAction;
import com.caltevel.defaulttypes.actions.EXECUTEAction;
import com.caltevel.defaulttypes.actions.MOVEFILEAction;
import com.caltevel.defaulttypes.actions.PRESSKEYAction;
import com.caltevel.defaulttypes.actions.RAWRECORDAction;
import com.caltevel.defaulttypes.actions.SCROLLAction;
import com.caltevel.defaulttypes.actions.TYPEAction;
import com.caltevel.defaulttypes.actions.WAITAction;
import com.caltevel.defaulttypes.watchers.ITERATEWatcher;
import com.caltevel.defaulttypes.watchers.TIMEWatcher;
import com.caltevel.defaulttypes.watchers.WATCHAREAWatcher;
import com.caltevel.defaulttypes.watchers.WATCHWatcher;
import com.azexternal.CommandType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

public final class DefaultCommandRenderer{
    private DefaultCommandRenderer(){}

    /**
     * RING_OUTLINE is shared by CLICK, DRAG and SCROLL, the KEY pair by PRESSKEY and TYPE, and the
     * WATCH pair by WATCH and WATCHAREA; each remaining constant serves one branch.
     */
    private static final Color WAIT_OUTLINE = new Color(30, 30, 38);
    private static final Color WAIT_MARK = new Color(39, 21, 82);
    private static final Color WAIT_FILL = new Color(66, 62, 125);
    private static final Color BUFFERED_OUTLINE = new Color(56, 20, 8);
    private static final Color BUFFERED_MARK = new Color(28, 4, 19);
    private static final Color BUFFERED_FILL = new Color(125, 33, 12);
    private static final Color SCROLL_FILL = new Color(112, 96, 22);
    private static final Color SCROLL_RING = new Color(39, 46, 34);
    private static final Color KEY_FILL = new Color(28, 43, 17);
    private static final Color KEY_OUTLINE = new Color(85, 112, 66);
    private static final Color WATCH_FILL = new Color(67, 74, 69);
    private static final Color WATCH_MARK = new Color(26, 28, 27);
    private static final Color RING_OUTLINE = new Color(134, 138, 41);

    /**
     * Offsets use integer division, so small sizes round parts toward zero, e.g. size 3 gives size
     * / 4 = 0. A null command throws NullPointerException, since the switch has no case null.
     */
    public static void paint(Graphics2D g2, int x, int y, int size, CommandType t){
        switch(t){
            case WAITAction action -> {
                Stroke s = g2.getStroke();
                // Width is size / 10 in whole pixels, so sizes under 10 give width 0, which Java2D
                // draws as its thinnest line.
                g2.setStroke(new BasicStroke(size / 10));
                g2.setColor(WAIT_FILL);
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(WAIT_MARK);
                // Two vertical bars half a radius apart: for size 20 they run at x - 5 and x + 5,
                // from y - 10 to y + 10.
                g2.drawLine(x - size / 4, y - size / 2, x - size / 4, y + size / 2);
                g2.drawLine(x + size / 4, y - size / 2, x + size / 4, y + size / 2);

                // Restoring the stroke first makes the ring use the caller's stroke, not the thick
                // one.
                g2.setStroke(s);

                g2.setColor(WAIT_OUTLINE);
                g2.drawOval(x - size, y - size, size * 2, size * 2);
            }
            case BUFFEREDAction action -> {
                g2.setColor(BUFFERED_FILL);
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(BUFFERED_MARK);
                // Java2D arc angles start at three o'clock and run counterclockwise, so extent 180
                // draws the upper half of a 3/4-radius circle, and extent -180 the lower half of a
                // half-radius circle.
                g2.drawArc(x - size * 3 / 4, y - size * 3 / 4, size * 3 / 2, size * 3 / 2, 0, 180);
                g2.drawArc(x - size / 2, y - size / 2, size, size, 0, -180);
                g2.setColor(BUFFERED_OUTLINE);
                g2.drawOval(x - size, y - size, size * 2, size * 2);
            }
            case CLICKAction action -> {
                g2.setColor(new Color(72, 74, 23));
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(RING_OUTLINE);
                g2.drawOval(x - size, y - size, size * 2, size * 2);
            }
            case DRAGAction action -> {
                g2.setColor(new Color(72, 74, 23));
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(RING_OUTLINE);
                g2.drawOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(new Color(201, 182, 93));
                // Two chevrons, one tipped up at y - size / 2 and one tipped down at y + size / 2;
                // for size 20 the top runs (x - 10, y - 5) to (x, y - 10) to (x + 10, y - 5).
                g2.drawLine(x - size / 2, y - size / 4, x, y - size / 2);
                g2.drawLine(x + size / 2, y - size / 4, x, y - size / 2);
                g2.drawLine(x - size / 2, y + size / 4, x, y + size / 2);
                g2.drawLine(x + size / 2, y + size / 4, x, y + size / 2);
            }
            case PRESSKEYAction action -> {
                g2.setColor(KEY_FILL);
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(KEY_OUTLINE);
                g2.drawOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(Color.BLACK);
                // Concentric squares with sides size and 2 * size / 3; for size 12, 12 and 8.
                g2.drawRect(x - size / 2, y - size / 2, size, size);
                g2.drawRect(x - size / 3, y - size / 3, size * 2 / 3, size * 2 / 3);
            }
            case SCROLLAction action -> {
                g2.setColor(SCROLL_FILL);
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(RING_OUTLINE);
                g2.drawOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(SCROLL_RING);
                // Writing the diameter as size * 2 / 3 * 2 reuses the rounded offset: for size 10
                // the offset is 6 and the diameter 12, keeping the ring centered where size * 4 /
                // 3 = 13 would not.
                g2.drawOval(x - size * 2 / 3, y - size * 2 / 3, size * 2 / 3 * 2, size * 2 / 3 * 2);
                g2.drawOval(x - size / 2, y - size / 2, size, size);
            }
            case TYPEAction action -> {
                g2.setColor(KEY_FILL);
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(KEY_OUTLINE);
                g2.drawOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(Color.BLACK);
                Font f = g2.getFont();
                // Font size equals the icon radius, so the glyph scales with the icon. The caller's
                // font is restored after drawing.
                g2.setFont(new Font("Serif", Font.PLAIN, size));
                FontMetrics fm = g2.getFontMetrics();
                // Half the glyph width centers it across; the baseline sits at y plus half of
                // ascent + leading - descent, so ascent 18, leading 1 and descent 5 give y + 7.
                g2.drawString("T", x - fm.stringWidth("T") / 2, y + (fm.getAscent() + fm.getLeading() - fm.getDescent()) / 2);
                g2.setFont(f);
            }
            case CLIPSTRINGAction action -> {
                g2.setColor(new Color(36, 115, 58));
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(new Color(37, 153, 124));
                g2.drawOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(new Color(33, 34, 87));
                Stroke s = g2.getStroke();
                g2.setStroke(new BasicStroke(size / 10));
                // The front rectangle sits lower left; the rear one, drawn second, has the same
                // size and corners, shifted size / 6 right and size / 3 up.
                g2.drawRoundRect(x - size / 3, y - size / 6, size / 2, size * 2 / 3, size / 5, size / 5);
                // The front rectangle's area is cut out of the clip, so the second rectangle does
                // not show through where the two overlap. With no clip, the icon's square is the
                // area; the caller's clip is restored after.
                Shape clip = g2.getClip();
                Area r = new Area(clip == null ? new Rectangle(x - size, y - size, size * 2, size * 2) : clip);
                r.subtract(new Area(new RoundRectangle2D.Double(x - size / 3, y - size / 6, size / 2, size * 2 / 3, size / 5, size / 5)));
                g2.setClip(r);
                g2.drawRoundRect(x - size / 6, y - size / 2, size / 2, size * 2 / 3, size / 5, size / 5);
                g2.setClip(clip);
                g2.setStroke(s);
            }
            case MOVEFILEAction move -> {
                g2.setColor(new Color(220, 120, 30));
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(new Color(255, 165, 0));
                g2.drawOval(x - size, y - size, size * 2, size * 2);
                // folder icon
                GeneralPath folder = new GeneralPath();
                // A folder shape 6/5 of the radius wide and 3/5 tall, centered; its left third is
                // lowered by a third of the height and joined to the top edge by a slope. For size
                // 20: w 24, h 12, cx x - 12, cy y - 6, tabH 4, tabW 8, so the slope rises from (x
                // - 4, y - 2) to (x, y - 6).
                int w = size * 6 / 5, h = size * 3 / 5;
                int cx = x - w / 2, cy = y - h / 2;
                int tabH = h / 3, tabW = w / 3;
                folder.moveTo(cx, cy + tabH);
                folder.lineTo(cx + tabW, cy + tabH);
                folder.lineTo(cx + tabW + tabW / 2, cy);
                folder.lineTo(cx + w, cy);
                folder.lineTo(cx + w, cy + h);
                folder.lineTo(cx, cy + h);
                folder.closePath();
                g2.setColor(new Color(255, 200, 120));
                g2.fill(folder);
                g2.setColor(new Color(180, 100, 20));
                g2.draw(folder);
            }
            case WATCHWatcher watcher -> {
                g2.setColor(WATCH_FILL);
                // The rounded square has corner arcs equal to size and no outline; the mark is a
                // plus sign with arms of size / 2.
                g2.fillRoundRect(x - size, y - size, size * 2, size * 2, size, size);
                g2.setColor(WATCH_MARK);
                g2.drawLine(x, y - size / 2, x, y + size / 2);
                g2.drawLine(x - size / 2, y, x + size / 2, y);
            }
            case WATCHAREAWatcher watcher -> {
                g2.setColor(WATCH_FILL);
                g2.fillRoundRect(x - size, y - size, size * 2, size * 2, size, size);
                g2.setColor(WATCH_MARK);
                g2.fillOval(x - size / 2, y - size / 2, size, size);
            }
            case RAWRECORDAction action -> {
                g2.setColor(new Color(69, 56, 8));
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                g2.setColor(new Color(61, 40, 4));
                // A right-pointing triangle: for size 15 its corners are (x - 5, y - 7), (x - 5, y
                // + 7) and (x + 9, y).
                g2.drawPolygon(new int[]{x - size / 3, x - size / 3, x + size * 3 / 5}, new int[]{y - size / 2, y + size / 2, y}, 3);
                g2.setColor(new Color(173, 144, 29));
                g2.drawOval(x - size, y - size, size * 2, size * 2);
            }
            case EXECUTEAction action -> {
                g2.setColor(Color.DARK_GRAY);
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                Stroke s = g2.getStroke();
                g2.setStroke(new BasicStroke(size / 10, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                g2.setColor(new Color(147, 152, 163));
                g2.drawPolyline(new int[]{x - size / 3, x, x - size / 3}, new int[]{y - size / 2, y, y + size / 2}, 3);
                g2.drawLine(x, y + size / 2, x + size / 2, y + size / 2);
                g2.setStroke(s);
                // The ring gets the caller's stroke but the chevron's color, which is left
                // unchanged.
                g2.drawOval(x - size, y - size, size * 2, size * 2);
            }
            case BROWSEAction action -> {
                g2.setColor(Color.DARK_GRAY);
                g2.fillOval(x - size, y - size, size * 2, size * 2);
                Stroke s = g2.getStroke();
                g2.setStroke(new BasicStroke(size / 10, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                g2.setColor(new Color(116, 132, 166));
                // The wide arcs are the bottom of a flat ellipse in the top band and the top of
                // one in the bottom band; the tall arcs are the right side of a narrow ellipse and
                // the left side of another shifted size / 6 left; the line reaches 9/10 of the
                // radius each way.
                g2.drawArc(x - size, y - size, size * 2, size / 2, -135, 90);
                g2.drawArc(x - size, y + size / 2, size * 2, size / 2, 135, -90);
                g2.drawArc(x - size / 6, y - size, size / 2, size * 2, -60, 120);
                g2.drawArc(x - size / 3, y - size, size / 2, size * 2, -120, -120);
                g2.drawLine(x - size * 9 / 10, y, x + size * 9 / 10, y);
                g2.setStroke(s);
                g2.setColor(new Color(101, 133, 201));
                g2.drawOval(x - size, y - size, size * 2, size * 2);
            }
            case ITERATEWatcher watcher -> {
                g2.setColor(new Color(60, 92, 37));
                g2.fillRoundRect(x - size, y - size, size * 2, size * 2, size, size);
                Stroke s = g2.getStroke();
                g2.setStroke(new BasicStroke(size / 8, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                g2.setColor(new Color(14, 48, 15));
                // From three o'clock, 270 degrees counterclockwise, leaving the lower-right
                // quarter open.
                g2.drawArc(x - size * 3 / 4, y - size * 3 / 4, size * 3 / 2, size * 3 / 2, 0, 270);
                g2.setStroke(s);
                g2.setColor(new Color(132, 255, 43));
                g2.drawRoundRect(x - size, y - size, size * 2, size * 2, size, size);
            }
            case TIMEWatcher watcher -> {
                g2.setColor(new Color(33, 45, 74));
                g2.fillRoundRect(x - size, y - size, size * 2, size * 2, size, size);
                g2.setColor(new Color(68, 109, 207));
                // The outline uses the caller's stroke; the hands reuse its color with a size / 8
                // stroke, reaching up 2/3 of the radius and right half of it.
                g2.drawRoundRect(x - size, y - size, size * 2, size * 2, size, size);
                Stroke s = g2.getStroke();
                g2.setStroke(new BasicStroke(size / 8, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
                g2.drawLine(x, y - size * 2 / 3, x, y);
                g2.drawLine(x + size / 2, y, x, y);
                g2.setStroke(s);
            }
            // Other command types draw nothing and leave the graphics state unchanged.
            default -> {}
        }
    }

}
