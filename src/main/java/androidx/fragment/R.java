package androidx.fragment;

public final class R {
  /**
   * Style resource IDs for the fragment package; values are fixed at build time and must match the
   * app's generated resource table.
   */
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7F0E00FF;

    public static final int TextAppearance_Compat_Notification_Info = 0x7F0E0100;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7F0E0102;

    public static final int TextAppearance_Compat_Notification_Time = 0x7F0E0105;

    public static final int TextAppearance_Compat_Notification_Title = 0x7F0E0107;

    public static final int Widget_Compat_NotificationActionContainer = 0x7F0E0173;

    public static final int Widget_Compat_NotificationActionText = 0x7F0E0174;

    /**
     * Private constructor so this holder of constants is never instantiated.
     */
    private style() {}
  }
}
