/*
 * Queries a script runner container on a server for deployed projects, services, scripts and
 * script variables. The container is reached as a proxy obtained from a connected shell. Each call
 * fetches a fresh proxy, so nothing is kept between calls. Name lists come back as new arrays
 * sorted in natural order. The variable methods download the serialized script, deserialize it
 * locally and keep only the input or output parameters. Every method except isDeployed runs its
 * argument checks before any remote call.
 */
package com.zenlatix.ds.studio.common.serverutil;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.Service;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.script.model.Script;
import com.zenlatix.ds.script.model.Variable;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link ScriptRunnerContainer}を扱うためのユーティリティクラス。 DataSpider Serverに既に配備されているサービスに関する操作を行う。
 * 
 */
public class ScriptRunnerContainerUtil {

    /**
     * DataSpider Serverに既に配備済みのサービス一覧を取得する。
     * @param shell DataSpider Serverに接続中のShell。
     * @return プロジェクト名のソート済みの配列。
     * @throws Exception 配備済みのサービス一覧の取得に失敗した場合。
     */
    public static String[] getDeployedServiceNames(DataSpiderShell shell) throws Exception {
        Assert.notNull(shell, "Shell");
        ScriptRunnerContainer container = (ScriptRunnerContainer) shell
            .getProxy(ScriptRunnerContainer.class);

        // Names are copied into a new list and then into a new array before sorting, so the array
        // returned by the container is never reordered.
        String[] projectNames = container.getProjectNames();
        List<String> serviceNames = new ArrayList<String>();

        for (String projectName : projectNames) {
            serviceNames.add(projectName);
        }
        String[] result = serviceNames.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    /**
     * DataSpider Serverに既に配備済みのサービスに含まれるスクリプト一覧を返す。
     * @param shell DataSpider Serverに接続中のShell。
     * @param serviceName サービス名。空文字列や{@code null}の場合はエラー。
     * @return スクリプト名のソート済みの配列。
     * @throws Exception 配備済みのサービスに含まれるスクリプト一覧の取得に失敗した場合。
     */
    public static String[] getDeployedScriptNames(DataSpiderShell shell, String serviceName)
        throws Exception {
        Assert.notNull(shell, "Shell");
        Assert.notNullNorBlank(serviceName, "ServiceName");
        ScriptRunnerContainer container = (ScriptRunnerContainer) shell
            .getProxy(ScriptRunnerContainer.class);
        List<String> scriptNames = new ArrayList<String>();

        // The service name is matched against the deployed services first; only on a match are its
        // script names requested, so an unknown name returns an empty array without that call.
        Service[] services = container.getServices();

        for (Service service : services) {
            // Names are compared exactly and case sensitively, and the first match ends the loop.
            if (service.getName().equals(serviceName)) {
                for (String scriptName : container.getScriptNames(serviceName)) {
                    scriptNames.add(scriptName);
                }
                String[] result = scriptNames.toArray(new String[0]);
                Arrays.sort(result);
                return result;
            }
        }
        return new String[0];
    }

    /**
     * 指定したサービスが既に配備されているかを確認する。
     * @param shell 接続中の{@link DataSpiderShell}
     * @param serviceName サービス名
     * @return 配備されている場合は<i>true</i>、それ以外の場合は<i>false</i>。
     * @throws Exception 処理に失敗した場合。
     */
    public static boolean isDeployed(DataSpiderShell shell, String serviceName) throws Exception {
        // This method has no argument assertions: a null shell fails on getProxy, and a null
        // serviceName matches nothing because equals is called on each service's name.
        ScriptRunnerContainer container = (ScriptRunnerContainer) shell
            .getProxy(ScriptRunnerContainer.class);

        Service[] services = container.getServices();

        for (Service service : services) {
            if (service.getName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * DataSpider Server上にデータが配備されている対象の{@link Script}が持つ入力Variableを取得する。
     * 
     * @param shell 接続中の{@link DataSpiderShell}。
     * @param projectName プロジェクト名。空文字列や{@code null}の場合はエラー。
     * @param scriptName スクリプト名。空文字列や{@code null}の場合はエラー。
     * @return 入力Variableの配列。ソート済み。
     * @throws Exception プロジェクト名もしくはスクリプト名が{@code null},あるいは空文字列の場合。また入力変数の取得に失敗した場合。
     */
    public static Variable[] getScriptInputVariables(DataSpiderShell shell, String projectName,
        String scriptName) throws Exception {
        Assert.notNull(shell, "Shell");
        Assert.notNullNorBlank(projectName, "ProjectName");
        Assert.notNullNorBlank(scriptName, "ScriptName");
        ScriptRunnerContainer container = (ScriptRunnerContainer) shell
            .getProxy(ScriptRunnerContainer.class);

        // The script's bytes are fetched from the container and deserialized into a full Script,
        // whose variables are then filtered.
        byte[] data = container.getScriptData(projectName, scriptName);

        ByteArrayInputStream in = new ByteArrayInputStream(data);

        Script script = Script.deserialize(in);
        List<Variable> variables = new ArrayList<Variable>();

        // Only variables flagged as input parameters are kept; a script without any returns an
        // empty array.
        for (Variable var : script.getVariables()) {
            if (var.isInputParam()) {
                variables.add(var);
            }
        }

        Variable[] result = variables.toArray(new Variable[0]);
        // Without a comparator, Arrays.sort uses Variable's natural ordering, which needs Variable
        // to be Comparable once two or more elements are present.
        Arrays.sort(result);
        return result;
    }

    /**
     * DataSpider Server上にデータが配備された対象の{@link Script}が持つ出力Variableを取得する。
     * 
     * @param shell 接続中の{@link DataSpiderShell}。
     * @param projectName プロジェクト名。空文字列や{@code null}の場合はエラー。
     * @param scriptName スクリプト名。空文字列や{@code null}の場合はエラー。
     * @return 出力Variableの配列。ソート済み。
     * @throws Exception プロジェクト名もしくはスクリプト名が{@code null},あるいは空文字列の場合。また出力変数の取得に失敗した場合。
     */
    public static Variable[] getScriptOutputVariables(DataSpiderShell shell, String projectName,
        String scriptName) throws Exception {
        Assert.notNull(shell, "Shell");
        Assert.notNullNorBlank(projectName, "ProjectName");
        Assert.notNullNorBlank(scriptName, "ScriptName");
        ScriptRunnerContainer container = (ScriptRunnerContainer) shell
            .getProxy(ScriptRunnerContainer.class);

        byte[] data = container.getScriptData(projectName, scriptName);
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        Script script = Script.deserialize(in);
        List<Variable> vars = new ArrayList<Variable>();

        // Same flow as getScriptInputVariables, except that this filter keeps output parameters.
        for (Variable var : script.getVariables()) {
            if (var.isOutputParam()) {
                vars.add(var);
            }
        }
        Variable[] varArray = vars.toArray(new Variable[0]);
        Arrays.sort(varArray);
        return varArray;
    }

}
