Placeholder for the engine program main.mp, which is not part of this project. NdkTool.Initial
finds it in the package under assets/ and hands its name to the engine (stand-in: stubs/).
