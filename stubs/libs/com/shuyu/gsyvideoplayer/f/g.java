// Stand-in for GSYVideoPlayer's VideoAllCallBack as shipped ProGuard-renamed (f.g): every player
// event, each with the URL and (title, player) as extra objects. The letter of each event:
// a enter small window, b tap on blank area in fullscreen, c start preparing, d prepared,
// e played to the end, f quit fullscreen, g complete (released after playing), h tap start,
// i tap start after an error, j tap stop, k tap stop in fullscreen, l tap resume,
// m quit small window, n tap resume in fullscreen, o seek-bar seek, p seek-bar seek in fullscreen,
// q touch volume change, r touch seek, s touch brightness change, t enter fullscreen,
// u play error, v tap on the thumbnail to start.
package com.shuyu.gsyvideoplayer.f;

public interface g {
    void a(String url, Object... objects);

    void b(String url, Object... objects);

    void c(String url, Object... objects);

    void d(String url, Object... objects);

    void e(String url, Object... objects);

    void f(String url, Object... objects);

    void g(String url, Object... objects);

    void h(String url, Object... objects);

    void i(String url, Object... objects);

    void j(String url, Object... objects);

    void k(String url, Object... objects);

    void l(String url, Object... objects);

    void m(String url, Object... objects);

    void n(String url, Object... objects);

    void o(String url, Object... objects);

    void p(String url, Object... objects);

    void q(String url, Object... objects);

    void r(String url, Object... objects);

    void s(String url, Object... objects);

    void t(String url, Object... objects);

    void u(String url, Object... objects);

    void v(String url, Object... objects);
}
