precision mediump float;
varying highp vec2 vTextureCoord;
uniform lowp samplerExternalOES sTexture;
uniform float wave[120];
uniform int type;
uniform int filterType;
uniform float scalex;
uniform float scaley;
uniform float offset;
uniform float offset2;
uniform float random1;

vec4 tex(vec2 p) {
    p = (p - 0.5) / vec2(scalex, scaley) + 0.5;
    if (p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0) return vec4(0.0, 0.0, 0.0, 1.0);
    return texture2D(sTexture, p);
}

float rnd(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
}

void main() {
    vec2 uv = vTextureCoord;
    // wave: 20 rectangles of (x1, x2, y1, y2, shift, kind)
    float hit = 0.0;
    float s = 0.0;
    for (int i = 0; i < 20; i++) {
        if (uv.x >= wave[i * 6] && uv.x <= wave[i * 6 + 1] && uv.y >= wave[i * 6 + 2] && uv.y <= wave[i * 6 + 3]) {
            hit = 1.0;
            s = wave[i * 6 + 4] * (wave[i * 6 + 5] > 1.5 ? -1.0 : 1.0);
        }
    }
    if (type == 1) uv = vec2(uv.x + s, fract(uv.y + offset));                         // jitter
    else if (type == 3) uv.x += s + hit * offset;                                     // lines
    else if (type == 4) uv.x += s * sin((uv.y + offset) * 31.4) + hit * offset2 * 0.02; // line waves
    else if (type == 10 || type == 11) uv.x += s * sin((uv.y + offset2) * 6.2832);    // curves
    else if (type == 14 || type == 15) uv = (uv - 0.5) * 0.9 + 0.5 + vec2(random1, random1 * 0.5); // shake
    vec4 c = tex(uv);
    if (type == 5 || type == 100) {                                                   // vhs
        c.r = tex(uv + vec2(0.008, 0.0)).r;
        c.b = tex(uv - vec2(0.008, 0.0)).b;
        c.rgb *= 0.85 + 0.15 * sin((uv.y + offset) * 600.0);
        if (type == 100) c.rgb = mix(c.rgb, vec3(rnd(uv + offset)), 0.3);
    } else if (type == 7) {                                                           // soul
        c = mix(c, tex((uv - 0.5) / offset + 0.5), offset2);
    } else if (type == 8) {                                                           // heart beat
        vec2 z = (uv - 0.5) / offset + 0.5;
        c = vec4(tex(z).r, tex((uv - 0.5) / offset2 + 0.5).g, tex(z).b, 1.0);
    } else if (type == 12 || type == 13) {                                            // noise
        c.rgb = mix(c.rgb, vec3(rnd(uv + offset + random1)), hit * 0.8);
    } else if (type == 16 || type == 17) {                                            // old tv
        float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));
        c.rgb = vec3(g * 1.1, g, g * 0.8) * (0.9 + random1) + 0.15 * rnd(uv + offset) - 0.3 * length(uv - 0.5);
    } else if (type == 18 || type == 19) {                                            // light leak
        c.rgb += vec3(1.0, 0.5, 0.2) * offset * smoothstep(0.2, 1.0, 1.0 - length(uv - vec2(offset, 0.0)));
    }
    float gray = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    if (filterType == 1) c.rgb = vec3(gray);
    else if (filterType == 2) c.rgb = vec3(gray * 1.2, gray, gray * 0.8);
    else if (filterType == 3) c.rgb = 1.0 - c.rgb;
    else if (filterType == 4) c.rgb *= vec3(1.15, 1.0, 0.85);
    else if (filterType == 5) c.rgb *= vec3(0.85, 1.0, 1.15);
    else if (filterType == 6) c.rgb = (c.rgb - 0.5) * 1.4 + 0.5;
    else if (filterType == 7) c.rgb += 0.15;
    else if (filterType == 8) c.rgb *= 0.7;
    else if (filterType == 9) c.rgb = mix(c.rgb, vec3(gray), -0.6);
    else if (filterType == 10) c.rgb = mix(c.rgb, vec3(gray), 0.6);
    else if (filterType == 11) c.rgb = floor(c.rgb * 4.0) / 4.0;
    else if (filterType == 12) c.rgb = vec3(gray) * vec3(0.6, 0.8, 1.2);
    gl_FragColor = vec4(clamp(c.rgb, 0.0, 1.0), 1.0);
}
