package com.github.florent37.davinci.daemon;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
  public static final class attr {
    public static final int buttonSize = 0x7f0100ca;
    public static final int circleCrop = 0x7f0100ae;
    public static final int colorScheme = 0x7f0100cb;
    public static final int imageAspectRatio = 0x7f0100ad;
    public static final int imageAspectRatioAdjust = 0x7f0100ac;
    public static final int scopeUris = 0x7f0100cc;
  }
  public static final class color {
      public static final int common_google_signin_btn_text_dark = 0x7f0c0160;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0c0048;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0c0049;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0c004a;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0c004b;
      public static final int common_google_signin_btn_text_light = 0x7f0c0161;
    public static final int common_google_signin_btn_text_light_default = 0x7f0c004c;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0c004d;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0c004e;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0c004f;
  }
  public static final class drawable {
      public static final int common_full_open_on_phone = 0x7f02007c;
    public static final int common_google_signin_btn_icon_dark = 0x7f02007d;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f02007e;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f02007f;
      public static final int common_google_signin_btn_icon_light = 0x7f020082;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f020083;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f020084;
      public static final int common_google_signin_btn_text_dark = 0x7f020086;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f020087;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f020088;
      public static final int common_google_signin_btn_text_light = 0x7f02008b;
    public static final int common_google_signin_btn_text_light_focused = 0x7f02008c;
    public static final int common_google_signin_btn_text_light_normal = 0x7f02008d;
  }
  public static final class id {
    public static final int adjust_height = 0x7f0d0021;
    public static final int adjust_width = 0x7f0d0022;
    public static final int auto = 0x7f0d002b;
    public static final int dark = 0x7f0d002c;
    public static final int icon_only = 0x7f0d0028;
    public static final int light = 0x7f0d002d;
    public static final int none = 0x7f0d0012;
    public static final int standard = 0x7f0d0029;
    public static final int wide = 0x7f0d002a;
  }
  public static final class integer {
    public static final int google_play_services_version = 0x7f0e0003;
  }
  public static final class string {
    public static final int common_google_play_services_enable_button = 0x7f080013;
    public static final int common_google_play_services_enable_text = 0x7f080014;
    public static final int common_google_play_services_enable_title = 0x7f080015;
    public static final int common_google_play_services_install_button = 0x7f080016;
    public static final int common_google_play_services_install_title = 0x7f080018;
    public static final int common_google_play_services_notification_ticker = 0x7f080019;
    public static final int common_google_play_services_unknown_issue = 0x7f08001a;
    public static final int common_google_play_services_unsupported_text = 0x7f08001b;
    public static final int common_google_play_services_update_button = 0x7f08001c;
    public static final int common_google_play_services_update_text = 0x7f08001d;
    public static final int common_google_play_services_update_title = 0x7f08001e;
    public static final int common_google_play_services_updating_text = 0x7f08001f;
    public static final int common_google_play_services_wear_update_text = 0x7f080020;
      public static final int common_open_on_phone = 0x7f080021;
    public static final int common_signin_button_text = 0x7f080022;
    public static final int common_signin_button_text_long = 0x7f080023;
  }
  public static final class styleable {
    public static final int[] LoadingImageView = { 0x7f0100ac, 0x7f0100ad, 0x7f0100ae };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton = { 0x7f0100ca, 0x7f0100cb, 0x7f0100cc };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }
}
