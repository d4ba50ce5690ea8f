package com.zenmeza.readit;

/**
 * Resource identifiers of the application.
 */
public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_launcher_background=0x7f07005e;

    public static int ic_launcher_foreground=0x7f07005f;

    public static int ic_notification=0x7f070060;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0c0000;

    public static int ic_launcher_round=0x7f0c0001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name=0x7f0d001c;

    private string() {}
  }

  public static final class style {
    public static int Theme_ReadIT=0x7f0e010f;

    private style() {}
  }
}
